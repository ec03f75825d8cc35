/*
 * Scrolls a label's text leftward: each onDraw paints the text at offsetX, and while animState is
 * 1 shifts it left by speed pixels, wrapping back to the rect's right edge once the whole text
 * width has passed the left side.
 */
package com.elnelor.fsui;

import android.graphics.Canvas;

public class fsAnimateLabel extends fsLabel {
	int animState;
	float offsetX;
	float speed;

	public fsAnimateLabel(CGRect rect) {
		super(rect);
		offsetX = rect.getRight();
		speed = 1;
	}
	public void start(float speed){
		this.speed = speed;
		animState = 1;
		offsetX = rect.getRight();
	}
	public void stop() {
		animState = 0;
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		if (!visible)
	    	return;
		try {
			int txtSize = anUtils.scaleToScreen(textSize);
			float width = measureText(text, txtSize);
			drawText(text, canvas, offsetX, pos.y, width, textColor,txtSize,-1);
			
			if (animState == 1) {
				offsetX -= speed;
				if (offsetX < -width) {
					offsetX = rect.getRight();
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
