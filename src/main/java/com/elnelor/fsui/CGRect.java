/*
 * Every derived field is recomputed in setRect, which both the constructor and later resizes go
 * through. Views share the same center Point, so moving a rect moves the centre they use without
 * any copying.
 */
package com.elnelor.fsui;

import android.graphics.Point;

/**
 * A rectangle kept in floats, with its edges and centre. center is the int centre point that views
 * share as pos and origin, so it follows setRect too.
 */
public class CGRect {
	public float x, y, width, height;
	public float left, top, right, bottom;
	public float centerX, centerY;
	/**
	 * Final and updated in place, so every pos or origin taken from it stays current after
	 * setRect.
	 */
	public final Point center = new Point();

	public CGRect(float x, float y, float width, float height) {
		setRect(x, y, width, height);
	}

	public void setRect(float x, float y, float width, float height) {
		this.x = left = x;
		this.y = top = y;
		this.width = width;
		this.height = height;
		right = x + width;
		bottom = y + height;
		centerX = x + width / 2;
		centerY = y + height / 2;
		// The int centre is cut, not rounded: (0, 0, 640, 1137) has centerY 568.5 and center.y
		// 568.
		center.set((int) centerX, (int) centerY);
	}

	public int getX() { return (int) x; }
	public int getY() { return (int) y; }
	public int getWidth() { return (int) width; }
	public int getHeight() { return (int) height; }
	public int getTop() { return (int) top; }
	public int getBottom() { return (int) bottom; }
	public int getRight() { return (int) right; }
	/**
	 * getInnerX and getInnerY give the same values as getX and getY.
	 */
	public int getInnerX() { return (int) left; }
	public int getInnerY() { return (int) top; }

	public boolean contains(int x, int y) {
		// The test is half-open: a rect at (0, 0) of size 10 contains x = 0 but not x = 10, so two
		// rects that share an edge never both claim a point.
		return x >= this.x && x < right && y >= this.y && y < bottom;
	}
}
