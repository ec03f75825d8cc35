/*
 * Image button drawn directly on a canvas. draw picks the normal or pressed bitmap by view state,
 * then paints the text on one line or split at commas into rows. A press sets STATE_PRESSED. A
 * release while still pressed returns the button to normal and fires the onClick listener, or,
 * when there is none, sends a message to the handler given to setMessage. Images are resized to
 * the rect when set, so the rect should be final first.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elnelor.common.StrCls;

public class fsButton extends fsView {
	Bitmap normalImage;
	Bitmap pressedImage;
	public String text;
	public int textColor;
	public int textSize;
	public int messageWhat = 0;
	public View.OnClickListener onClick;
	/**
	 * Value 1 draws text on one line; any other value splits it at commas into stacked rows.
	 */
	public int displayMode = 1;
	public BaseDialog dialog = null;
	Context context;
	Handler messageHandler;

	public fsButton(CGRect rect, Context context) {
		super(rect);
		this.context = context;
		textColor = Color.WHITE;
		textSize = 24;
	}
	public void setMessage(Handler handler, int what, String tag){
		messageHandler = handler;
		messageWhat = what;
		setTag(tag);
	}

	public void setNormalImage(int resId) {
		this.normalImage = anUtils.resizeResourceBitmap(resId, rect.width, rect.height);
	}
	public void setNormalImage(String imageName){
		this.normalImage = anUtils.resizeNamedBitmap(imageName, rect.width, rect.height);
	}	
	public void setPressedImage(String imageName){
		this.pressedImage = anUtils.resizeNamedBitmap(imageName, rect.width, rect.height);
	}	
	public void setPressedImage(int resId) {
		this.pressedImage = anUtils.resizeResourceBitmap(resId, rect.width, rect.height);
	}
	

	@Override
	public void draw(Canvas canvas) {
		if (!visible)
			return;
		
		try {
			if (getState() == STATE_NORMAL && normalImage != null) {
				drawBitmap(canvas, normalImage);
			}

			if (getState() == STATE_PRESSED && pressedImage != null) {
				drawBitmap(canvas, pressedImage);
			}

			// 2.draw text
			if (displayMode == 1) {
				drawText(text, canvas, pos.x, pos.y, rect.width,textColor, anUtils.scaleToScreen(textSize),0);
			}
			else {
				String[] lines = StrCls.split(text, ",");
				for (int i=0; i < lines.length; i++) {					
					// Rows are spaced 40 pixels apart around pos.y: 3 lines give 3/2 = 1, so
					// offsets -40, 0, 40; 2 lines give offsets -40 and 0.
					drawText(lines[i], canvas, pos.x, pos.y + i*40 - lines.length/2*40, rect.width,textColor, anUtils.scaleToScreen(textSize),0);					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onPress(int x, int y) {
		setState(STATE_PRESSED);
		if (dialog != null)
			dialog.log(String.format("button down:%d(%d,%d)", getState(), x,y));
		return super.onPress(x, y);
	}

	@Override
	public boolean onRelease(int x, int y) {
		if (dialog != null)
			dialog.log(String.format("button up:%d(%d,%d)", getState(), x,y));
		if (getState() == fsView.STATE_PRESSED) {
			if (dialog != null)
				dialog.log("button click");
			setState(fsView.STATE_NORMAL);
			if (onClick != null) {
				if (dialog != null)
					dialog.log("button on click"); 
				View v = null;
				// The listener gets a fresh View carrying only the tag, or null when the tag is
				// empty.
				if (!StrCls.isEmpty(getTag())) {
					v = new View(context);
					v.setTag(getTag());
				}
				onClick.onClick(v);
			}
			else if (messageHandler != null)
				sendMessage(messageHandler, messageWhat, getTag());
		}		
		// The release is consumed even when the button was not in the pressed state.
		return true;
	}
}
