/*
 * Lays out fsItemView rows or columns at a fixed itemSize pitch and scrolls them by dragging.
 * Drawing renders each visible item into a frame-sized buffer, handing it the current scrollOffset
 * so it shifts itself, and highlights selectedIndex. Touch-down stores the start point and offset,
 * touch-move turns the drag distance into a clamped offset, and touch-up treats a move of at most
 * 5 pixels as a tap for the item under it.
 */
package com.elnelor.fsui;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import com.elnelor.common.StrCls;

import java.util.ArrayList;

public class fsListView extends fsView {	
	
	private int downX;
	private int downY;
	
	private int downOffset;
	
	public String backgroundImage;
	
	private ArrayList<fsItemView> items = new ArrayList<fsItemView>();
	private int scrollOffset = 0;
	
	public boolean horizontal =  false;
	
	public int itemSize = 50;
	
	private int selectedIndex = -1;

	private boolean scrollable = true;
	
	public fsListView(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public fsListView(CGRect rect) {
		super(rect);
	}

	public void addItem(fsItemView item) {
		if (horizontal) {
			// Items are placed by count, so itemSize and horizontal must be set before adding;
			// item 3 with itemSize 50 starts at 150.
			item.frame.setRect(items.size()*itemSize, 0, itemSize, frame.height);
		} else {
			item.frame.setRect(0, items.size()*itemSize, frame.width, itemSize);
		}
		item.horizontal = horizontal;
		items.add(item);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (visible) {
			try {
				Bitmap buffer;
				if (StrCls.isEmpty(backgroundImage)) {
					buffer = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Config.ARGB_8888);				
				} else {
					buffer = anUtils.resizeNamedBitmap(backgroundImage, frame.getWidth(), frame.getHeight());
				}
				Canvas bufferCanvas = new Canvas(buffer);
				bufferCanvas.drawColor(0);
				for (int i = 0; i<items.size();i++) {
					fsItemView item = items.get(i);
					item.scrollOffset = scrollOffset;
					// skip items scrolled out of the visible area
					if (horizontal) {
						if (item.frame.x - scrollOffset + item.frame.width <= 0) {
							continue;
						}
						if (item.frame.x - scrollOffset >= frame.width) {
							continue;
						}
					} else {
						// With scrollOffset 120 and itemSize 50, the item at y 50 ends at -20 and
						// is skipped, while the one at y 100 is drawn from -20.
						if (item.frame.y - scrollOffset + item.frame.height <= 0) {
							continue;
						}
						if (item.frame.y - scrollOffset >= frame.height) {
							continue;
						}
		
					}
					if (i == selectedIndex) {
						// Translucent blue highlight; setting the others to 0 clears a previous
						// selection.
						item.backgroundColor = 0x600000ff;
					} else {
						item.backgroundColor = 0;
					}
					item.onDraw(bufferCanvas);
				}
				drawLayer(canvas,buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public boolean onTouchDown(int x, int y) {
		if (bounds.contains(x, y)) {
			downX = x;
			downY = y;
			downOffset = scrollOffset;
		}
		// Returns false so the touch-down can still reach other views; only the start point is
		// stored.
		return false;
	}
	
	@Override
	public boolean onTouchUp(int x, int y) {
		// A release within 5 pixels of the down point on both axes counts as a tap; anything
		// farther was a drag and is consumed by returning true.
		if (Math.abs(x - downX) <= 5 && Math.abs(y- downY)  <= 5) {
			// Resetting to -1 stops onTouchMove from scrolling until the next touch-down.
			downX = -1;
			downY = -1;
			if (bounds.contains(x, y)) {
				if (horizontal) {
					// Adding scrollOffset moves the point into content coordinates, where item
					// frames are laid out.
					x = x - bounds.getX() + scrollOffset;
					y = y - bounds.getY();
				} else {
					x = x - bounds.getX();
					y = y - bounds.getY() + scrollOffset;
				}
				for (int i = 0; i < items.size(); i++) {
					fsView item = items.get(i);
					if (item.visible && !item.disabled) {
						if (item.frame.contains(x, y)) {
							if (item.onTouchUp(x, y)) {
								return true;
							}
						}
						item.resetState(normalState);
					}
				}
			}
			
			return false;
		} else {
			downX = -1;
			downY = -1;
			return true;
		}
	}

	int getMaxScroll() {
		int maxScroll;
		if (horizontal) {
			// Content length minus visible length, floored at 0: 10 items of 50 in a 300-high list
			// give 200.
			maxScroll = items.size() * itemSize - frame.getWidth();
		} else {
			maxScroll = items.size() * itemSize - frame.getHeight();			
		}
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		return maxScroll;
	}
	@Override
	public boolean onTouchMove(int x, int y) {
		if (!bounds.contains(x, y)) return false;
		if (downX >= 0 && downY >= 0 && scrollable) {
			int offset;
			if (horizontal) {
				// Dragging right or down lowers the offset so content follows the finger;
				// setScrollOffset clamps it to 0 through getMaxScroll().
				offset = downOffset -  (x - downX);			
			} else {
				offset = downOffset - (y - downY);
			}
			setScrollOffset(offset);
		}
		return true;
	}
	
	public void setScrollOffset(int offset) {
		int maxScroll = getMaxScroll();
		if (offset < 0) {
			offset = 0;
		} else if (offset > maxScroll) {
			offset = maxScroll;
		}
		scrollOffset = offset;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public fsItemView getItem(int index) {
		return items.get(index);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public void scrollToSelected() {
		// Needs selectedIndex to be a valid index; the offset puts the item's origin at the middle
		// of the view and is then clamped.
		fsItemView item = items.get(selectedIndex);
		int offset;
		if (horizontal) {
			offset = item.origin.x - frame.getWidth() / 2;				
		} else {
			offset = item.origin.y - frame.getHeight() / 2;				
		}
		setScrollOffset(offset);
	}

	public void clear() {
		selectedIndex = -1;
		items.clear();
	}
}
