package com.elnelor.dialog;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		System.out.println("size " + v.getWidth() + "x" + v.getHeight() + " px " + Integer.toHexString(b.getPixel(10, 600)));
		com.elnelor.fsui.anUtils.saveBitmapPng(b, "/tmp/smoke.png");
	}
}
