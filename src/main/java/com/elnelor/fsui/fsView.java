/*
 * Subclasses override draw for painting and onPress and onRelease for touches. The base methods
 * return false, meaning not handled. The drawing helpers make a new Paint on every call and use
 * anUtils' static resources for drawables. sendMessage is how a view posts a request to a Handler.
 */
package com.elnelor.fsui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * Base of every control. frame, rect and bounds are one rectangle; pos and origin are its centre.
 * A touch down calls onPress and a touch up onRelease; a plain view takes neither.
 */
public class fsView {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESSED = 1;

	/**
	 * All three share one object after construction and setFrame; only BaseDialog.setDialogSize
	 * later gives bounds a separate rect.
	 */
	public CGRect frame;
	public CGRect rect;
	public CGRect bounds;
	public Point pos;
	public Point origin;
	public boolean visible = true;
	public boolean disabled = false;
	public int normalState = STATE_NORMAL;
	private int state = STATE_NORMAL;
	private String tag;

	public fsView(CGRect rect) {
		this.frame = this.rect = this.bounds = rect;
		pos = origin = rect.center;
	}

	public fsView(int x, int y, int width, int height) {
		this(new CGRect(x, y, width, height));
	}

	public void setFrame(CGRect frame) {
		this.frame = this.rect = this.bounds = frame;
		pos = origin = frame.center;
	}

	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	/**
	 * Here resetState and setState do the same thing.
	 */
	public void resetState(int state) { this.state = state; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }

	public void onDraw(Canvas canvas) {
		// onDraw always passes to draw, which subclasses override.
		draw(canvas);
	}

	public void draw(Canvas canvas) {
	}

	/**
	 * Each touch phase is passed to a press or release hook, and a hook's false result reports the
	 * touch as not handled.
	 */
	public boolean onTouchDown(int x, int y) { return onPress(x, y); }
	public boolean onTouchMove(int x, int y) { return false; }
	public boolean onTouchUp(int x, int y) { return onRelease(x, y); }
	public boolean onPress(int x, int y) { return false; }
	public boolean onRelease(int x, int y) { return false; }

	public void drawBitmap(Canvas canvas, Bitmap bitmap) {
		drawBitmap(canvas, bitmap, frame.x, frame.y);
	}

	public void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y) {
		// A null bitmap is skipped, so a missing image simply draws nothing.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

	public void drawLayer(Canvas canvas, Bitmap bitmap) {
		drawBitmap(canvas, bitmap);
	}

	static Paint textPaint(int color, int size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(size);
		return paint;
	}

	public float measureText(String text, int size) {
		// null measures as 0; the colour does not affect the width.
		return text == null ? 0 : textPaint(0, size).measureText(text);
	}

	/**
	 * y is the text's vertical centre. align -1 puts the left edge at x, any other value centres
	 * the text on x. Returns the drawn width in pixels.
	 */
	public int drawText(String text, Canvas canvas, float x, float y, float width, int color, int size, int align) {
		if (text == null)
			return 0;
		Paint paint = textPaint(color, size);
		float w = paint.measureText(text);
		Paint.FontMetrics m = paint.getFontMetrics();
		// Ascent is negative and descent positive, so moving the baseline by minus half their sum
		// centres the glyphs on y: with ascent -20 and descent 5, the baseline is y + 7.5.
		canvas.drawText(text, align == -1 ? x : x - w / 2, y - (m.ascent + m.descent) / 2, paint);
		return (int) w;
	}

	public void drawDrawable(Canvas canvas, float left, float top, float right, float bottom, int resId) {
		// This uses the static anUtils.resources, with no theme, so anUtils.setResources must have
		// run first.
		Drawable drawable = anUtils.resources.getDrawable(resId, null);
		drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
		drawable.draw(canvas);
	}

	public void fillRect(Canvas canvas, float left, float top, float right, float bottom, int color) {
		// A fresh Paint has the default fill style, so the rect is filled.
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	public void drawBackground(Canvas canvas, float left, float top, float right, float bottom, int color) {
		fillRect(canvas, left, top, right, bottom, color);
	}

	public void sendMessage(Handler handler, int what, String tag) {
		// what and tag end up in msg.what and msg.obj, and the Handler runs the message on its own
		// looper.
		handler.sendMessage(handler.obtainMessage(what, tag));
	}
}
