/*
 * Image view that draws a cached bitmap scaled to its rect, or, when none is loaded, a drawable
 * resource set by setDrawableRes. The show overloads load from a resource id, a drawable name or a
 * file path, and the id version skips reloading when that id is already shown.
 */
package com.elnelor.fsui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class fsImage extends fsView {
	Bitmap bitmap=null;
	int drawableRes = 0;
	int resId = 0;
	public String imageName;
	int scale;

	public fsImage(CGRect rect) {
		super(rect);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!visible)
			return;
		try {
			if (bitmap!=null) {
				// 1.draw background
				drawBitmap(canvas, bitmap);
			}
			else if (drawableRes != 0) {
				drawDrawable(canvas, rect.left, rect.top, rect.right, rect.bottom, drawableRes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean show(Resources resources, int resId) {
		if (resId != 0) {
			// resId marks what is cached; show(String) resets it to 0, so showing an id after a
			// file always reloads.
			if (this.resId == resId)
				return true;
			Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
			if (bitmap != null) {
				this.resId = resId;
				this.bitmap = anUtils.resizeBitmap(bitmap, rect.width, rect.height);
				return true;
			}
		}
		return false;
	}
	public boolean show(Resources resources, String imageName) {
		this.imageName = imageName;
		int ids = anUtils.getDrawableId(imageName);
		return show(resources, ids);
	}
	public boolean show(String fileName) {
		Bitmap bitmap = anUtils.loadFileBitmap(fileName);
		// A missing file leaves bitmap null yet still returns true, and draw then falls back to
		// drawableRes.
		this.bitmap = anUtils.resizeBitmap(bitmap, rect.width, rect.height);
		resId = 0;
		return true;
	}
	
	public void setDrawableRes(int resId) {
		drawableRes = resId;
	}
}
