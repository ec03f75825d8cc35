/*
 * Tests the fs controls by adding them to one 480x800 fsItemView and driving its onTouchDown,
 * onTouchMove and onTouchUp by hand. record stores each clicked view's tag in clicks, so the
 * asserts compare clicks as text. setUp points anUtils at the app's resources and a 480x800 screen
 * before each test. That matters because the last test changes those statics. Other tests draw a
 * control onto a bitmap and check its fields or pixels.
 */
package com.elnelor.fsui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.elnelor.common.FileCls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The controls inside an fsItemView, touched as the dialogs pass touches on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	Application app = RuntimeEnvironment.getApplication();
	fsItemView parent = new fsItemView(new CGRect(0, 0, 480, 800), app);
	List<String> clicks = new ArrayList<String>();
	View.OnClickListener record = new View.OnClickListener() {
		public void onClick(View v) {
			// A null view is recorded as a null entry, not skipped.
			clicks.add(v == null ? null : (String) v.getTag());
		}
	};

	@Before
	public void setUp() {
		anUtils.setResources(app.getResources(), app.getPackageName(), app.getFilesDir().getPath() + "/");
		anUtils.screenWidth = 480;
		anUtils.screenHeight = 800;
	}

	/**
	 * A down and an up at the same point. A lone up clicks nothing, as the first assert of the
	 * button test shows.
	 */
	void tap(int x, int y) {
		parent.onTouchDown(x, y);
		parent.onTouchUp(x, y);
	}

	@Test
	public void buttonClicksItsListenerOrSendsItsMessage() {
		// (50,30) lies inside this button (x 10 to 110, y 10 to 60), and (50,120) lies inside the
		// second (y 100 to 150).
		fsButton button = new fsButton(new CGRect(10, 10, 100, 50), app);
		button.onClick = record;
		button.setTag("ok");
		final List<Message> messages = new ArrayList<Message>();
		fsButton messageButton = new fsButton(new CGRect(10, 100, 100, 50), app);
		messageButton.setMessage(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the message after handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		}, 7, "sent");
		parent.addChild(button);
		parent.addChild(messageButton);
		parent.onTouchUp(50, 30);
		assertTrue(clicks.isEmpty());
		tap(50, 30);
		assertEquals("[ok]", clicks.toString());
		tap(50, 120);
		// The message is only posted to the main looper, so it must be run before it can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, messages.get(0).what);
		assertEquals("sent", messages.get(0).obj);
	}

	@Test
	public void checkBoxTogglesBeforeItsListener() {
		// The listener reads checked after the toggle, so two taps record true, then false.
		final fsCheckBox box = new fsCheckBox(new CGRect(10, 10, 200, 40), app, "button_n", "button_p", "remember", 20);
		box.autoToggle = true;
		box.setClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicks.add(String.valueOf(box.checked));
			}
		});
		parent.addChild(box);
		tap(20, 20);
		tap(20, 20);
		assertEquals("[true, false]", clicks.toString());
	}

	@Test
	public void editTypesWithTheKeyboard() {
		// The keyboard's frame spans y 400 to 592, which the tap coordinates below fall inside.
		fsKeyBoard keyboard = new fsKeyBoard(app, "button_n", "button_p", "button_n", "button_p", new CGRect(0, 400, 480, 192));
		fsEdit edit = new fsEdit(new CGRect(10, 10, 300, 40), app, "list_back", keyboard);
		edit.setText("ab");
		parent.addChild(edit);
		parent.addChild(keyboard);
		// A tap in the edit shows the keyboard, seeded with the edit's text. Each key then updates
		// the edit at once, as the check before OK shows.
		tap(50, 30);
		assertTrue(keyboard.visible);
		assertEquals("ab", keyboard.text);
		tap(27, 427); // q
		// Shift cycles lower, upper, symbols and back to lower, where q gives q, Q, 1, then q
		// again.
		tap(41, 521); // shift: upper
		tap(27, 427);
		tap(41, 521); // shift: symbols
		tap(27, 427);
		tap(41, 521); // shift: lower
		tap(27, 427);
		assertEquals("abqQ1q", edit.getText());
		tap(439, 521); // back
		assertEquals("abqQ1", edit.getText());
		tap(430, 568); // OK
		assertFalse(keyboard.visible);
		assertEquals("abqQ1", edit.getText());
	}

	@Test
	public void listScrollsWithinItsBoundsAndTapsReachTheItemUnderThem() {
		// Ten 50-high items in a 200-high list make 500, so the scroll runs from 0 to 300.
		fsListView list = new fsListView(new CGRect(0, 0, 100, 200));
		for (int i = 0; i < 10; i++) {
			fsItemView item = new fsItemView(new CGRect(0, 0, 100, 50), app);
			item.bindClickListener(i, record);
			list.addItem(item);
		}
		parent.addChild(list);
		// Dragging down at the top stays at 0 and clicks nothing. Each 199 drag up then moves 199:
		// a tap at y 25 reaches 224, item 4. The next drag clamps at 300, so the tap reaches 325,
		// item 6.
		drag(10, 110);
		assertTrue(clicks.isEmpty());
		tap(50, 25);
		drag(199, 0);
		tap(50, 25);
		drag(199, 0);
		tap(50, 25);
		assertEquals("[0, 4, 6]", clicks.toString());
	}

	/**
	 * The move goes from the start to the end in one step.
	 */
	void drag(int fromY, int toY) {
		parent.onTouchDown(50, fromY);
		parent.onTouchMove(50, toY);
		parent.onTouchUp(50, toY);
	}

	@Test
	public void menuHandsTheTappedItemsTag() {
		fsMenu menu = new fsMenu(app, app.getResources(), new CGRect(10, 10, 200, 120), "rect_300x260_90.png", 60, 14, Color.WHITE, 1.5f, 1.5f);
		menu.addMenuItem("scan", "0");
		menu.addMenuItem("shop", "1");
		menu.buildItems();
		menu.clickListener = record;
		parent.addChild(menu);
		// Lands on the second item, so its tag "1" reaches record.
		tap(100, 150);
		assertEquals("[1]", clicks.toString());
	}

	@Test
	public void animatedLabelMovesLeftAndWraps() {
		fsAnimateLabel label = new fsAnimateLabel(new CGRect(0, 0, 200, 40));
		label.text = "hi";
		// The offset steps by 100 across the 200-wide frame: 100, then 0, then it wraps back to
		// 200.
		label.start(100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		label.onDraw(canvas);
		assertEquals(100, label.offsetX, 0);
		label.onDraw(canvas);
		assertEquals(0, label.offsetX, 0);
		label.onDraw(canvas);
		assertEquals(200, label.offsetX, 0);
	}

	@Test
	public void labelFillsItsFrameWithItsBackground() {
		fsLabel label = new fsLabel(new CGRect(0, 0, 200, 40));
		label.backgroundColor = Color.BLUE;
		Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		label.onDraw(new Canvas(bitmap));
		// With no text set, the background still fills the whole frame.
		assertEquals(Color.BLUE, bitmap.getPixel(150, 20));
	}

	@Test
	public void imageShowsAResourceOrAFile() {
		fsImage image = new fsImage(new CGRect(0, 0, 40, 30));
		// The resource is scaled to the frame's height of 30.
		assertTrue(image.show(app.getResources(), "book_up.png"));
		assertEquals(30, image.bitmap.getHeight());
		assertEquals(0xFFC62828, image.bitmap.getPixel(20, 15));
		String file = app.getFilesDir() + "/cover.png";
		anUtils.saveBitmapPng(anUtils.loadResourceBitmap("book_down"), file);
		image.show(file);
		assertEquals(0xFF2E7D32, image.bitmap.getPixel(20, 15));
		// A missing file leaves no bitmap, and a later resource load still works.
		image.show(file + ".missing");
		assertNull(image.bitmap);
		assertTrue(image.show(app.getResources(), "book_up.png"));
		assertEquals(0xFFC62828, image.bitmap.getPixel(20, 15));
	}

	@Test
	public void utilsReadTheScreenAndTheResources() {
		assertTrue(anUtils.isTallScreen() && !anUtils.isShortScreen());
		// At 480x800 the screen counts as tall. At 640 high it counts as short.
		anUtils.screenHeight = 640;
		assertTrue(anUtils.isShortScreen() && !anUtils.isTallScreen());
		anUtils.screenWidth = 720;
		// 24 scaled by 720/480 gives 36.
		assertEquals(36, anUtils.scaleToScreen(24));
		assertNotEquals(0, anUtils.getDrawableId("main.jpg"));
		assertEquals(anUtils.getDrawableId("main"), anUtils.getDrawableId("main.jpg"));
		assertEquals(0, anUtils.getDrawableId("nothing.png"));
		String copy = app.getFilesDir() + "/database.sql";
		anUtils.copyRawToDataDir("database.sql");
		assertTrue(FileCls.exists(copy) && new File(copy).length() > 100);
		// "changed" is 7 bytes, so a length of 7 after the second copy shows that an existing file
		// is not overwritten.
		FileCls.writeText(copy, "changed");
		anUtils.copyRawToDataDir("database.sql");
		assertEquals(7, new File(copy).length());
	}
}
