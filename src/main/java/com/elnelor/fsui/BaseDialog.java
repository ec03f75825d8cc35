/*
 * Layout goes through setDialogSize, which sets the design size and the scale factors. After that,
 * makeRect and scaledRect turn design coordinates into the pixel rects of the controls added with
 * addImage, addButton and addLabel. Drawing and touches pass to the child dialog set by showDialog
 * while it is open; closeDialog only marks a dialog, and its parent drops it on the next
 * openDialog call. Delayed callbacks and openUrl requests go through Android Handlers.
 */
package com.elnelor.fsui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * A screen of controls laid out in design units. After setDialogSize, frame is the design rect and
 * bounds stays the screen rect that touches arrive in; the add* calls turn design units into pixels.
 * A dialog opened with showDialog is drawn on top and takes the touches until it closes.
 */
public class BaseDialog extends fsItemView {
	public Resources resources;
	public Handler messageHandler;
	public View.OnClickListener dialogCallback;
	public boolean isClosed = false;
	public Point center;
	/**
	 * Pixels per design unit, set by setDialogSize; 1 until then.
	 */
	public float scaleX = 1;
	public float scaleY = 1;
	public int defaultTextSize = 20;
	public int largeTextSize = 24;
	/**
	 * The background may be null, as in the screen-rect constructor, and then nothing is drawn for
	 * it.
	 */
	Bitmap background;
	/**
	 * Only one child is held. Deeper dialogs are reached because each child passes drawing and
	 * touches on in the same way.
	 */
	BaseDialog childDialog;

	public BaseDialog(Context context, Resources resources, Handler handler, CGRect screenRect) {
		super(screenRect, context);
		this.resources = resources;
		this.messageHandler = handler;
		// center is the frame's own Point object, so it moves with that frame.
		center = frame.center;
	}

	/** A dialog over the whole screen, 640 design units wide, with a back button that closes it. */
	public BaseDialog(Context context, Resources resources, Handler handler, View.OnClickListener callback) {
		this(context, resources, handler, new CGRect(0, 0, anUtils.screenWidth, anUtils.screenHeight));
		dialogCallback = callback;
		// A 720x1280 screen gives a design size of 640 x 1137.
		setDialogSize(640, (int) (640 * anUtils.screenHeight / anUtils.screenWidth));
		setBackground("main.jpg");
		// The back button is centred at design point (50, 50) with size 100 by 100. It only marks
		// this dialog closed; the parent stops showing it.
		addButton("", 50, 50, 100, 100, "btn_backhome.png", "btn_backhome.png", new View.OnClickListener() {
			public void onClick(View view) {
				closeDialog();
			}
		});
	}

	public void setDialogSize(int width, int height) {
		// bounds.width is a float, so the scale is not rounded: 720 / 640 = 1.125, and 1280 / 1137
		// is about 1.126.
		scaleX = bounds.width / width;
		scaleY = bounds.height / height;
		// frame and rect become the design rect while bounds keeps the screen rect, so touches and
		// the background stay in pixels.
		frame = rect = new CGRect(0, 0, width, height);
		// For 640 x 1137 the design centre is (320, 568), since 568.5 is cut to an int.
		pos = origin = center = frame.center;
	}

	public float dpToPx(float value) {
		// Only the vertical scale is used.
		return value * scaleY;
	}

	public CGRect scaledRect(float x, float y, float width, float height) {
		return new CGRect(x * scaleX, y * scaleY, width * scaleX, height * scaleY);
	}

	public CGRect makeRect(float centerX, float centerY, float width, float height) {
		// The centre becomes the top-left corner before scaling: the back button (50, 50, 100,
		// 100) starts at design (0, 0), which is about 112.5 by 112.6 pixels at the scales above.
		return scaledRect(centerX - width / 2, centerY - height / 2, width, height);
	}

	public void setBackground(String imageName) {
		// The image is stretched to the whole screen rect, not the design size.
		background = anUtils.resizeNamedBitmap(imageName, bounds.width, bounds.height);
	}

	public fsImage addImage(String imageName, float centerX, float centerY, float width, float height) {
		fsImage image = new fsImage(makeRect(centerX, centerY, width, height));
		image.show(resources, imageName);
		addChild(image);
		return image;
	}

	public fsButton addButton(String text, float centerX, float centerY, float width, float height,
			String normalImage, String pressedImage, View.OnClickListener listener) {
		fsButton button = new fsButton(makeRect(centerX, centerY, width, height), context);
		button.text = text;
		button.setNormalImage(normalImage);
		button.setPressedImage(pressedImage);
		button.onClick = listener;
		// The button keeps a link to its dialog.
		button.dialog = this;
		addChild(button);
		return button;
	}

	public fsLabel addLabel(String text, float left, float top, float width, float height, int color, int textSize) {
		// Unlike images and buttons, labels are placed by their top-left corner, not their centre.
		fsLabel label = new fsLabel(scaledRect(left, top, width, height));
		label.text = text;
		label.textColor = color;
		label.textSize = textSize;
		addChild(label);
		return label;
	}

	public void showDialog(BaseDialog dialog, boolean modal) {
		// modal is not used, and a new dialog replaces any current child without closing it.
		childDialog = dialog;
	}

	public void closeDialog() {
		// This only sets the flag; drawing and touch routing stop in the parent at its next
		// openDialog call.
		isClosed = true;
	}

	/** The dialog on top of this one, once a closed one has been dropped. */
	public BaseDialog openDialog() {
		// Dropping the closed child here, at the start of each draw or touch, lets a back tap on a
		// child give control back to this dialog.
		if (childDialog != null && childDialog.isClosed)
			childDialog = null;
		return childDialog;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The background goes at the screen rect's corner in pixels, before the children, so they
		// draw over it.
		drawBitmap(canvas, background, bounds.x, bounds.y);
		for (fsView child : children) {
			child.onDraw(canvas);
		}
		// The open child is drawn last, so it covers this dialog completely.
		if (openDialog() != null)
			childDialog.onDraw(canvas);
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		// The check runs for each event, so if the child closes between DOWN and UP, the UP comes
		// to this dialog's own controls.
		if (openDialog() == null)
			return super.onTouchDown(x, y);
		childDialog.onTouchDown(x, y);
		return true;
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		if (openDialog() == null)
			return super.onTouchMove(x, y);
		childDialog.onTouchMove(x, y);
		return true;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		if (openDialog() == null)
			return super.onTouchUp(x, y);
		childDialog.onTouchUp(x, y);
		return true;
	}

	/** Calls listener.onClick(null) on the UI thread after ms, and every ms after that while repeat. */
	public void postDelayed(final int ms, final boolean repeat, final View.OnClickListener listener) {
		// Each call makes its own Handler on the main looper, so every listener runs on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				// Closing the dialog stops repeats: the pending run still fires once but does
				// nothing and posts nothing.
				if (isClosed)
					return;
				listener.onClick(null);
				if (repeat)
					handler.postDelayed(this, ms);
			}
		}, ms);
	}

	/** Asks the program to open url, or to copy it where type is the copy type. */
	public void openUrl(Handler handler, int type, String url) {
		// type becomes msg.what and url becomes msg.obj; MainActivity's handler copies for the
		// copy type and opens for the open type.
		sendMessage(handler, type, url);
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void log(String text) {
		Log.d("fsui", text);
	}
}
