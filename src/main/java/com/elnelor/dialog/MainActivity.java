/*
 * onCreate first records the screen size and sets up anUtils. Then it creates the database, key
 * data, message queues and sync client in GlobalCache, and builds the BookDialog root. One
 * anonymous View draws that dialog every frame and passes raw touch points on. Dialogs reach the
 * activity through the main-looper handler, which copies text or opens a URL.
 */
package com.elnelor.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.elnelor.common.DebugCls;
import com.elnelor.common.KeyData;
import com.elnelor.common.LocalDatabase;
import com.elnelor.common.MsgManager;
import com.elnelor.common.MsgQueue;
import com.elnelor.common.SyncClient;
import com.elnelor.fsui.BaseDialog;
import com.elnelor.fsui.CGRect;
import com.elnelor.fsui.anUtils;

/**
 * The start: sets up anUtils and GlobalCache, then shows one view that draws the top dialog every
 * frame and hands it the touches in screen pixels.
 */
public class MainActivity extends Activity {
	/**
	 * The root dialog; drawing and touches always go to it, and it passes them to whatever it has
	 * open.
	 */
	BaseDialog dialog;

	/** Carries the dialogs' openUrl requests: open a URL, or copy text to the clipboard. */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GlobalCache.copyTextType) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// msg.obj must be a String; openUrl always sends one.
				clipboard.setPrimaryClip(ClipData.newPlainText("text", (String) msg.obj));
			} else if (msg.what == GlobalCache.openUrlType) {
				// An unparseable or empty URL still starts the ACTION_VIEW intent, so what happens
				// then is up to the system.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		anUtils.screenWidth = metrics.widthPixels;
		anUtils.screenHeight = metrics.heightPixels;
		// anUtils must be set up before LocalDatabase, which reads database.sql through anUtils on
		// its first open.
		anUtils.setResources(getResources(), getPackageName(), getFilesDir().getPath() + "/");
		GlobalCache.database = new LocalDatabase(this);
		GlobalCache.keyData = new KeyData();
		GlobalCache.msgManager = new MsgManager();
		// Only the "pay" queue is registered, so sync messages for any other queue name are
		// dropped.
		GlobalCache.msgManager.put("pay", new MsgQueue());
		// Construction starts no thread; polling begins only when bind is called with a non-empty
		// syncServer setting.
		GlobalCache.syncClient = new SyncClient(GlobalCache.database, GlobalCache.msgManager);
		GlobalCache.debug = new DebugCls();
		// The root dialog gets the screen size in pixels as its bounds.
		dialog = new BookDialog(this, getResources(), handler, new CGRect(0, 0, anUtils.screenWidth, anUtils.screenHeight));
		setContentView(new View(this) {
			@Override
			protected void onDraw(Canvas canvas) {
				dialog.onDraw(canvas);
				// Invalidating from inside onDraw asks for the next frame at once, so the dialog
				// is redrawn continuously.
				invalidate();
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Touch points are cut to whole pixels in screen space; dialogs turn design units
				// into pixels themselves.
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Other actions, such as ACTION_CANCEL or a second pointer, are ignored.
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					dialog.onTouchDown(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					dialog.onTouchMove(x, y);
					break;
				case MotionEvent.ACTION_UP:
					dialog.onTouchUp(x, y);
					break;
				}
				// Returning true keeps the MOVE and UP events of the gesture coming to this view.
				return true;
			}
		});
	}
}
