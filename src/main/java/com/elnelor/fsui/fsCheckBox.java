/*
 * Checkbox drawn as a square image whose side is the rect height at the left of its rect, with the
 * text in the remaining width. A press flips checked only when autoToggle is set. It then calls
 * the listener with a tag-carrying View, or null, and consumes the event; with no listener it
 * defers to fsView.onPress.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elnelor.common.StrCls;

public class fsCheckBox extends fsView {
	Bitmap checkedImage;
	Bitmap uncheckedImage;
	public int textColor;
	public boolean checked;
	public boolean autoToggle;

	View.OnClickListener onClick = null;
	Context context;
	String text;
	int textSize;
	Handler messageHandler;

	public fsCheckBox(CGRect rect, Context context, String uncheckedImage, String checkedImage, String text, int textSize) {
		super(rect);
		this.context = context;
		this.textSize = textSize;
		this.text = text;
		// Both images are sized height by height so the box stays square whatever the rect width.
		this.uncheckedImage = anUtils.resizeNamedBitmap(uncheckedImage, rect.height, rect.height);
		this.checkedImage = anUtils.resizeNamedBitmap(checkedImage, rect.height, rect.height);
		textColor = Color.BLACK;
		checked = false;
	}
	public void setClickListener(View.OnClickListener listener) {
		onClick = listener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public void draw(Canvas canvas) {		
		if (checked) {
			drawBitmap(canvas, checkedImage, rect.left, rect.top);
		}
		else {
			drawBitmap(canvas, uncheckedImage, rect.left, rect.top);
		}

		// 2.draw text
		drawText(text, canvas, rect.left + rect.height, pos.y, rect.width - rect.height, textColor,anUtils.scaleToScreen(textSize),-1);
	}

	@Override
	public boolean onPress(int x, int y) {
		if (autoToggle)
			checked = !checked;
		if (onClick != null) {
			View v = null;
			if (!StrCls.isEmpty(getTag())) {
				v = new View(context);
				v.setTag(getTag());
			}
			onClick.onClick(v);
			return true;
		}
		return super.onPress(x, y);
	}

}
