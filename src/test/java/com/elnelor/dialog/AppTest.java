/*
 * Robolectric tests that start MainActivity and drive it through its content view. Synthetic
 * touches go in through dispatchTouchEvent. frames advances the main looper in 20 ms steps and
 * draws into an offscreen bitmap, so delayed posts run and screen pixels can be checked. URLs the
 * app opens are read from the shadow activity's started intents, and dialogs are reached through
 * openDialog and their public fields.
 */
package com.elnelor.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnelor.fsui.BaseDialog;
import com.elnelor.fsui.fsLabel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sync.SyncServer;

/** The app from its start: the book, and the bookshop with the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	MainActivity activity;
	View view;
	/**
	 * Every frame draws the content view into this bitmap, so the pixel checks read what the view
	 * last drew.
	 */
	Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

	@Before
	public void start() {
		// setup runs the activity through its creation and resume, so onCreate has filled
		// GlobalCache before each test.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The anonymous drawing view is the only child of the content frame.
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	BookDialog book() {
		return (BookDialog) activity.dialog;
	}

	void touch(int action, float x, float y) {
		// Down time and event time are the same and metaState is 0; the point is in screen pixels.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Fifteen frames give 300 ms of main-looper time after each tap, so posted and delayed
		// work can finish before the asserts.
		frames(15);
	}

	/** A tap at a point of a dialog's design. */
	void tap(BaseDialog dialog, float x, float y) {
		// Design units become pixels through the dialog's scales, the same way BaseDialog places
		// its controls.
		tap(x * dialog.scaleX, y * dialog.scaleY);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			view.draw(new Canvas(screen));
		}
	}

	PayDialog openShop() {
		// The 书店 button's design centre.
		tap(book(), 560, 50);
		// The book's open child dialog is the shop, or null if the tap opened nothing.
		return (PayDialog) book().openDialog();
	}

	/** Taps the middle of the left part of a product row, clear of the pay menu. */
	void tapRow(PayDialog shop, int row) {
		// The row's vertical middle: row 1 is at bounds.y plus 1.5 item heights. The x offset of
		// 100 pixels stays in the left part of the row.
		tap(shop.productList.bounds.x + 100, shop.productList.bounds.y + (row + 0.5f) * shop.productList.itemSize);
	}

	String openedUrl() {
		// The shadow hands out each started intent once, so a second call returns null unless
		// another activity was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void bookTurnsPagesOnTaps() {
		frames(1);
		assertEquals(1, book().pageNo);
		// Each page is told apart by the colour of one pixel.
		assertEquals(0xFFFFF3E0, screen.getPixel(100, 300));
		// x = 600 is in the right half, so the book turns forward.
		tap(600, 640);
		assertEquals(2, book().pageNo);
		assertEquals(0xFFE3F2FD, screen.getPixel(100, 300));
		tap(100, 640);
		assertEquals(1, book().pageNo);
		// A left tap on page 1 turns nothing, so the page and its colour stay.
		tap(100, 640);
		assertEquals(1, book().pageNo);
		assertEquals(0xFFFFF3E0, screen.getPixel(100, 300));
		// The direct call leaves turningTo at 1, so BookDialog's flip listener keeps pageNo at 1,
		// and the pixel still has page 1's colour.
		book().pageView.turnPrevious(5);
		frames(15);
		assertEquals(0xFFFFF3E0, screen.getPixel(100, 300));
	}

	@Test
	public void bookshopOpensAndBackReturnsToTheBook() {
		PayDialog shop = openShop();
		assertNotNull(shop);
		// While the shop is open it takes the touches, so the book does not turn.
		tap(600, 640);
		assertEquals(1, book().pageNo);
		tap(shop, 50, 50);
		// openDialog drops the closed shop, and later taps reach the book again.
		assertNull(book().openDialog());
		tap(600, 640);
		assertEquals(2, book().pageNo);
	}

	@Test
	public void shopListsProductsAsPaidByTheKeyMask() {
		// The mask is set before the shop opens, so the rows are built with row 0 marked bought.
		GlobalCache.keyData.setMask(1);
		PayDialog shop = openShop();
		// The paid row's status label is child 3, but unpaid rows have it at child 4.
		assertEquals("已购买", ((fsLabel) shop.productList.getItem(0).getChild(3)).text);
		assertEquals("购买", ((fsLabel) shop.productList.getItem(1).getChild(4)).text);
		assertEquals("购买", ((fsLabel) shop.productList.getItem(2).getChild(4)).text);
		assertEquals("查看更多应用", ((fsLabel) shop.productList.getItem(3).getChild(0)).text);
		assertNotNull(shop.registerButton);
		tapRow(shop, 0);
		// A tap on a bought row opens no dialog, no pay menu and no URL.
		assertNull(shop.openDialog());
		assertNull(shop.payMenu);
		assertNull(openedUrl());
	}

	@Test
	public void payMenuOpensBesideTheTappedRow() {
		PayDialog shop = openShop();
		tapRow(shop, 0);
		assertTrue(shop.payMenu.visible);
		tapRow(shop, 1);
		// The test takes a pay menu item to be 60 design units high.
		float itemHeight = 60 * shop.scaleY;
		// The first menu item is scan pay, and it names the volume of row 1, the last row tapped.
		tap(shop.payMenu.frame.centerX, shop.payMenu.frame.y + itemHeight / 2);
		assertEquals("扫码购买：下册", ((ScanPayDialog) shop.openDialog()).productLabel.text);
		tap(shop, 50, 50);
		assertNull(shop.openDialog());
		// The second item opens the default URL.
		tap(shop.payMenu.frame.centerX, shop.payMenu.frame.y + itemHeight * 3 / 2);
		assertEquals(GlobalCache.defaultUrl, openedUrl());
	}

	@Test
	public void payFlagsChooseHowARowPays() {
		// flag11 makes rows pay by scan only and hides the register button.
		GlobalCache.database.putString("flag11", "1");
		PayDialog shop = openShop();
		assertNull(shop.registerButton);
		tapRow(shop, 0);
		assertEquals("扫码购买：上册", ((ScanPayDialog) shop.openDialog()).productLabel.text);
		tap(shop, 50, 50);
		// The first back tap closes the scan dialog and the second closes the shop.
		tap(shop, 50, 50);
		GlobalCache.database.putString("flag11", "0");
		// Switching to flag12 makes rows open the taobaoUrl setting instead.
		GlobalCache.database.putString("flag12", "1");
		GlobalCache.database.putString("taobaoUrl", "https://example.com/tb");
		shop = openShop();
		tapRow(shop, 1);
		assertEquals("https://example.com/tb", openedUrl());
		// Row 3, the 查看更多应用 row, opens the default URL.
		tapRow(shop, 3);
		assertEquals(GlobalCache.defaultUrl, openedUrl());
	}

	@Test
	public void shopButtonsOpenTheirDialogs() {
		PayDialog shop = openShop();
		// The three bottom buttons sit 250 design units above the bottom: 220 left of centre, at
		// the centre and 220 right of it.
		tap(shop, shop.center.x - 220, shop.frame.bottom - 250);
		assertEquals(GlobalCache.defaultUrl, openedUrl());
		tap(shop, shop.center.x + 220, shop.frame.bottom - 250);
		// The About dialog's label is child 1, after the back button.
		assertEquals("本设备未注册", ((fsLabel) shop.openDialog().getChild(1)).text);
		tap(shop, 50, 50);
		tap(shop, shop.center.x, shop.frame.bottom - 250);
		assertEquals("扫码购买：上册和下册", ((ScanPayDialog) shop.openDialog()).productLabel.text);
		tap(shop, 50, 50);
		assertNull(shop.openDialog());
		// The shop stays the book's open dialog after its own child closes.
		assertSame(shop, book().openDialog());
	}

	@Test
	public void payInfoFromTheSyncServerUpdatesTheShop() throws Exception {
		SyncServer sync = new SyncServer(0);
		try {
			// The address goes into the setting before the shop opens.
			GlobalCache.database.putString("syncServer", "http://127.0.0.1:" + sync.server.getAddress().getPort());
			GlobalCache.database.putString("AliPayHint", "旧");
			PayDialog shop = openShop();
			// The line gives queue "pay", type "PayInfo", and content of '|'-separated fields.
			sync.offer("pay PayInfo |https://example.com/tb|12,20|新提示<br>第二行||特价");
			// Each of up to 100 rounds sleeps 100 ms of real time so the polling thread can fetch,
			// then idles the main looper so the posted queue adds run.
			for (int i = 0; i < 100 && GlobalCache.database.getString("PayHint", "").isEmpty(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			assertEquals("https://example.com/tb", GlobalCache.database.getString("taobaoUrl", ""));
			assertEquals("12,20", GlobalCache.database.getString("priceList", ""));
			// The AliPayHint setting keeps its old value after the sync.
			assertEquals("旧", GlobalCache.database.getString("AliPayHint", ""));
			// The <br> in the message appears as a CR LF line break in the hint field.
			assertEquals("新提示\r\n第二行", shop.hintEdit.getText());
			assertEquals("特价", shop.specHintLabel.text);
		} finally {
			// The server is stopped even when an assertion fails.
			sync.server.stop(0);
		}
	}

	@Test
	@Config(qualifiers = "w480dp-h640dp")
	public void dragScrollsTheProductListAndOpensNothing() {
		PayDialog shop = openShop();
		float x = shop.productList.bounds.x + 100;
		float y = shop.productList.bounds.y + 300;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The finger moves 200 pixels up between DOWN and UP.
		touch(MotionEvent.ACTION_MOVE, x, y - 200);
		touch(MotionEvent.ACTION_UP, x, y - 200);
		frames(1);
		// The drag scrolls the list, and its release opens no pay menu and no URL.
		assertTrue(shop.productList.getItem(0).scrollOffset > 0);
		assertNull(shop.payMenu);
		assertNull(openedUrl());
	}
}
