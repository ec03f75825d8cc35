/*
 * Builds a scrollable menu: a background image plus an fsListView whose rows are generated from
 * stored MenuItem entries. Geometry is given in unscaled units and multiplied by scaleX and
 * scaleY. addMenuItem collects labels and tags, then buildItems must be called to rebuild the
 * rows. A tap on a row goes through itemClickListener to onItemClick, which highlights it and
 * reports the item's tag to clickListener.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;

import com.elnelor.common.StrCls;

import java.util.ArrayList;
import java.util.List;

public class fsMenu extends fsItemView {

	OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// The tag is the row index set by bindClickListener in buildItems.
				String s = v.getTag().toString();
				int index = StrCls.toInt(s);
				onItemClick(index);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Hides the inherited clickListener, so fsItemView.onTouchUp on the menu reads the inherited
	 * field, null unless bindClickListener is called, and dispatches to the children.
	 */
	public OnClickListener clickListener;
	List<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	public Resources resources;
	CGRect baseRect;
	
	int itemHeight;
	int textSize;
	int textColor;
	
	float scaleX;
	float scaleY;
	
	fsListView listView;
	
	public fsMenu(Context context, Resources resources, CGRect frame, String normal, int itmh, int txtsz, int txtclr, float scx, float scy) {
		super(new CGRect(frame.x * scx, frame.y * scy, frame.width * scx, frame.height * scy),context);
		// Kept unscaled so buildItems can size rows from it.
		baseRect = frame;
		this.resources = resources;
		itemHeight = itmh;
		textSize = txtsz;
		textColor = txtclr;
		scaleX = scx;
		scaleY = scy;
		int res = anUtils.getDrawableId(normal);
		addImage(res, scaledRect(0, 0, frame.width, frame.height));
		listView = new fsListView(scaledRect(2, 0, frame.width - 4, frame.height));
		// Row pitch in screen pixels, truncated: itemHeight 60 at scale 1.5 gives 90.
		listView.itemSize = (int)(itmh*scy);
		addChild(listView);
	}

	public CGRect scaledRect(int x, int y, int width, int height) {
		return new CGRect(scaleX * x,scaleY * y,scaleX * width,scaleY * height);
	}
	
	public CGRect scaledRect(float x, float y, float width, float height) {
		return new CGRect(scaleX * x,scaleY * y,scaleX * width,scaleY * height);
	}
	
	@Override
	public void setFrame(CGRect frame) {
		// Callers pass unscaled rectangles, which are scaled here like the constructor's frame.
		super.setFrame(new CGRect(frame.x * scaleX, frame.y * scaleY, frame.width * scaleX, frame.height * scaleY));
	}
	
	public fsImage addImage(int res, CGRect frame) {
		fsImage img = new fsImage(frame);
		img.show(resources,res);
		addChild(img);
		return img;
	}
	
	public fsButton addButton(String s, CGRect frame, int normal, int pressed, OnClickListener btnClick) {
		fsButton button = new fsButton(frame,context);
		button.messageWhat = 0;
		button.text = s;
		button.setNormalImage(normal);
		button.setPressedImage(pressed);
		button.onClick = btnClick;
		addChild(button);
		return button;
	}
	
	public void addMenuItem(String s, String value) {
		MenuItem item = new MenuItem();
		item.label = s;
		item.tag = value;
		menuItems.add(item);	
	}
	
	public void addMenuItem(String s) {
		// The default tag is the item's position as a string, "0" for the first.
		addMenuItem(s,menuItems.size()+"");
	}
	
	public void buildItems() {
		listView.clear();
		for (int i = 0; i<menuItems.size(); i++) {
			MenuItem menuItem = menuItems.get(i);
			// addItem overwrites this frame with a position based on the row count.
			fsItemView item = new fsItemView(scaledRect(0,0,baseRect.width,itemHeight), context);
			item.bindClickListener(i, itemClickListener);
			fsLabel label = new fsLabel(scaledRect(20,5,baseRect.width-20,itemHeight-20));
			label.textSize = textSize;
			label.text = menuItem.label;
			label.textColor = textColor;
			item.addChild(label);
			fsImage splitLine = new fsImage(scaledRect(10,itemHeight-10,320,10));
			splitLine.show(resources, "split_line.png");
			item.addChild(splitLine);
			listView.addItem(item);
		}
	}

	void selectItem(int index) {
		if (index >= 0 && (index < menuItems.size())) {
			listView.setSelectedIndex(index);
		}
	}
	
	void onItemClick(int index) {
		selectItem(index);
		if (clickListener != null) {
			MenuItem menuItem = menuItems.get(index);
			View v = new View(context);
			v.setTag(menuItem.tag);
			// The listener gets the item's tag, not its index.
			clickListener.onClick(v);
		}
	}
}
