/*
 * Starts MainActivity under Robolectric and replays taps read from the taps property, saving the
 * content view as a PNG after the start and after each tap. When the sync property is given, its
 * address is first stored in the local database under syncServer. At the end it prints every
 * started activity's data, the clipboard's first item and the latest toast. touch reads the view
 * field, so it only works after launch has set it.
 */
package com.elnelor.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnelor.common.LocalDatabase;
import com.elnelor.fsui.anUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, the host it runs in here, as
 * mvn -q test -Dtest=Launch -Dtaps="x,y;x,y" [-Dsync=http://127.0.0.1:PORT]
 * Saves the screen after the start and after each tap in target/screens, and prints what the app
 * asked of its host.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	View view;

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String sync = System.getProperty("sync", "");
		// Stored before the activity is built, so the address is already there when MainActivity
		// starts.
		if (sync.length() > 0) {
			anUtils.setResources(app.getResources(), app.getPackageName(), app.getFilesDir().getPath() + "/");
			new LocalDatabase(app).putString("syncServer", sync);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		File dir = new File("target/screens");
		dir.mkdirs();
		String[] taps = System.getProperty("taps", "").split(";");
		// Screen i comes after tap i, and screen 0 after the start alone; "10,20;30,40" saves
		// screen0 to screen2. With no taps, split gives one empty entry, so only screen0 is saved.
		for (int i = 0; i <= taps.length; i++) {
			if (i > 0) {
				if (taps[i - 1].trim().isEmpty())
					continue;
				String[] xy = taps[i - 1].split(",");
				touch(MotionEvent.ACTION_DOWN, xy);
				touch(MotionEvent.ACTION_UP, xy);
			}
			Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			// Each screen gets 20 frames of 100 ms on the main looper, 2 s of simulated time. With
			// a sync server each frame also sleeps 100 ms of wall-clock time, because idleFor
			// advances only Robolectric's clock. Each frame draws over the last, so the bitmap
			// keeps the final one.
			for (int frame = 0; frame < 20; frame++) {
				Thread.sleep(sync.length() > 0 ? 100 : 0);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				view.draw(new Canvas(screen));
			}
			File png = new File(dir, "screen" + i + ".png");
			anUtils.saveBitmapPng(screen, png.getPath());
			System.out.println("screen: " + png.getAbsolutePath());
		}
		// Drains the queue of started activities, printing each one's data.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
			System.out.println("open: " + intent.getDataString());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip())
			System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
		if (ShadowToast.shownToastCount() > 0)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Down time and event time are both now. A pair that is not two numbers throws, which ends the
	 * test.
	 */
	void touch(int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()), 0));
	}
}
