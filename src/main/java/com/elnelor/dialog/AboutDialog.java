/*
 * A full-screen dialog built by BaseDialog's callback constructor, which adds the background and
 * the back button. It adds one label whose text comes from isActivated at construction time, so it
 * does not change while the dialog is open. The label is child 1, after the back button.
 */
package com.elnelor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.elnelor.fsui.BaseDialog;

/** Registration: says whether this device is registered. */
public class AboutDialog extends BaseDialog {
	public AboutDialog(Context context, Resources resources, Handler handler, View.OnClickListener callback) {
		super(context, resources, handler, callback);
		addLabel(GlobalCache.database.isActivated() ? "本设备已注册" : "本设备未注册",
				30, center.y - 20, 580, 40, Color.BLACK, largeTextSize);
	}
}
