/*
 * Draws a single text string, with an optional solid background, inside its frame.
 */
package com.elnelor.fsui;

import android.graphics.Canvas;
import android.graphics.Color;

public class fsLabel extends fsView {

	public fsLabel(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public fsLabel(CGRect theFrame) {
		super(theFrame);
		backgroundColor = 0;
	}

	public int textSize = 20;
	public int align = -1;
	public String text;
	public int textColor = Color.BLACK;
	public int backgroundColor;

	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			try {
				float x;
				// align 0 anchors at origin.x, 1 at the frame centre, any other value (default -1)
				// at frame.x; align is also passed to drawText.
				if (align == 0){
					x = origin.x;
				} else if (align == 1) {
					x = frame.centerX;
				} else {
					x = frame.x;
				}
				// Zero means no background fill.
				if (backgroundColor != 0) {
					drawBackground(canvas,frame.x,frame.y,frame.right,frame.bottom,backgroundColor);
				}
				drawText(text, canvas, x, origin.y, frame.width, textColor, anUtils.scaleToScreen(textSize), align);		
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
	}
}
