/*
 * Composes child views into one item that draws them into its own offscreen bitmap and routes
 * touches to them. Drawing fills a frame-sized bitmap with backgroundColor, paints each child in
 * list order, then copies the bitmap onto the parent canvas, moved back by scrollOffset along one
 * axis. Touch points are made local by subtracting the bounds origin, and children are tried from
 * last to first. When a clickListener is bound, a touch-up inside the item goes to it instead of
 * to the children.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.OnClickListener;

import com.elnelor.common.StrCls;

import java.util.ArrayList;
import java.util.List;

public class fsItemView extends fsView {
	
	/**
	 * Painted in list order and hit-tested in reverse, so the last child added sits on top and
	 * gets touches first.
	 */
	List<fsView> children = new ArrayList<fsView>();
	
	protected Context context;
	
	public int backgroundColor;
	
	public OnClickListener clickListener;
	
	/**
	 * Local coordinates of the last touch-up handed to clickListener, kept for the listener to
	 * read.
	 */
	public int clickX;
	public int clickY;
	
	public boolean horizontal;
	
	/**
	 * Set by the owning fsListView before each draw; subtracted from frame.x or frame.y depending
	 * on horizontal.
	 */
	public int scrollOffset = 0;
	
	public fsItemView(int x, int y, int width, int height) {
		super(x, y, width, height);		
	}

	public fsItemView(CGRect rect, Context context) {
		super(rect);
		this.context = context;
		this.backgroundColor = 0;
		horizontal = false;
	}



	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			try {
				Bitmap image = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),Config.ARGB_8888);
				Canvas layer = new Canvas(image);
				layer.drawColor(backgroundColor);
				for (int i = 0; i < children.size(); i++) {
					fsView child = children.get(i);
					child.onDraw(layer);
				}
				// shift along the scroll axis of the owning list
				if (horizontal) {
					drawBitmap(canvas,image,frame.x-scrollOffset,frame.y);
				} else {
					drawBitmap(canvas,image,frame.x,frame.y-scrollOffset);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}	
		}
	}

	public void addChild(fsView child) {
		children.add(child);
	}

	public void bindClickListener(int index, OnClickListener click) {
		// The index is kept as a string tag; onTouchUp copies it onto the View passed to the
		// listener, where fsMenu parses it back.
		setTag(Integer.toString(index));
		clickListener = click;
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		if (visible && bounds.contains(x, y)) {
			x -= bounds.getX();
			y -= bounds.getY();
			for (int i = children.size() - 1; i >= 0; i--) {
				fsView child = children.get(i);
				if (child.visible && !child.disabled) {
					if (child.frame.contains(x, y)) {
						if (child.onTouchDown(x, y)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		if (visible && bounds.contains(x, y)) {
			x -= bounds.getX();
			y -= bounds.getY();
			for (int i = children.size() - 1; i >= 0; i--) {
				fsView child = children.get(i);
				if (child.visible && !child.disabled) {
					if (child.frame.contains(x,y)) {
						if (child.onTouchMove(x, y)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		if (visible && bounds.contains(x, y)) {
			x -= bounds.getX();
			y -= bounds.getY();
			if (clickListener != null) {
				View v = null;
				// With an empty tag the listener receives null instead of a View.
				if (!StrCls.isEmpty(getTag())) {
					v = new View(context);
					v.setTag(getTag());
				}
				clickX = x;
				clickY = y;
				clickListener.onClick(v);
				return true;
			} else {
				for (int i = children.size() - 1; i >= 0; i--) {
					fsView child = children.get(i);
					if (child.visible && !child.disabled) {
						if (child.frame.contains(x, y)) {
							if (child.onTouchUp(x,y)) {
								// A child handled the release, so every child below it (lower
								// index) is put back to normalState, clearing any pressed look.
								for (int j = i-1;j>=0;j--) {
									child = children.get(j);
									child.resetState(normalState);
								}
								return true;
							}
							// A child that contained the point but did not handle the release is
							// reset before the next one is tried.
							child.resetState(normalState);
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void resetState(int state) {
		for (int i = children.size() - 1; i >= 0; i--) {
			fsView child = children.get(i);
			child.resetState(state);
		}
	}
	
	public fsView getChild(int index) {
		return children.get(index);
	}
}
