/*
 * Built on BaseDialog's full-screen layout with background and back button. It holds one label
 * that stays empty until setPayMode names the volumes being bought.
 */
package com.elnelor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elnelor.fsui.BaseDialog;
import com.elnelor.fsui.fsLabel;

/** Scan to pay: names what is being bought. Paying itself is the billing service's. */
public class ScanPayDialog extends BaseDialog {
	fsLabel productLabel;

	public ScanPayDialog(Context context, Resources resources, Handler handler, View.OnClickListener callback) {
		super(context, resources, handler, callback);
		productLabel = addLabel("", 30, center.y - 20, 580, 40, Color.BLACK, largeTextSize);
	}

	public void setPayMode(boolean upper, boolean lower) {
		// Both true gives 上册和下册, upper alone gives 上册, and every other case, including both false,
		// gives 下册.
		productLabel.text = "扫码购买：" + (upper && lower ? "上册和下册" : upper ? "上册" : "下册");
	}
}
