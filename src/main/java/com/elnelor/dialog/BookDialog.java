/*
 * The root dialog. It sizes itself to 640 design units wide, puts a PageView over the whole screen
 * and adds the 书店 button. Touches that no child or open dialog takes become page turns. pageNo
 * changes only when PageView reports a finished flip, so pageNo is the shown page and turningTo is
 * the target.
 */
package com.elnelor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.elnelor.fsui.BaseDialog;
import com.elnelor.fsui.CGRect;

/**
 * The book, from page 1, in a PageView over the screen. A tap on the right half turns to the next
 * page, one on the left half to the previous page; the 书店 button opens the bookshop.
 */
public class BookDialog extends BaseDialog {
	PageView pageView;
	/**
	 * The shown page, 1 or more, set only by flipListener.
	 */
	int pageNo = 1;
	/**
	 * The page a turn is heading for; flipListener copies it into pageNo.
	 */
	int turningTo = 1;

	public BookDialog(final Context context, final Resources resources, Handler handler, CGRect screenRect) {
		super(context, resources, handler, screenRect);
		pageView = new PageView(new CGRect(0, 0, screenRect.width, screenRect.height), context, resources);
		pageView.flipListener = new View.OnClickListener() {
			public void onClick(View view) {
				pageNo = turningTo;
			}
		};
		pageView.showPage(pageNo);
		addChild(pageView);
		// The design height keeps the screen's aspect: a 720x1280 screen gives 640 x 1137, since
		// 640 * 1280 / 720 is 1137.8, cut to 1137.
		setDialogSize(640, (int) (640 * screenRect.height / screenRect.width));
		// The button is centred at design point (560, 50) and measures 140 by 70.
		addButton("书店", 560, 50, 140, 70, "button_n.png", "button_p.png", new View.OnClickListener() {
			public void onClick(View view) {
				// The bookshop takes over drawing and touches until its back button closes it.
				showDialog(new PayDialog(context, resources, messageHandler,
						new CGRect(0, 0, bounds.width, bounds.height)), true);
			}
		});
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		// Controls and any open dialog come first; if one of them takes the touch, no page turns.
		if (super.onTouchUp(x, y))
			return true;
		// bounds stays the screen rect, so the halves are split at the screen's centre in pixels.
		if (x >= bounds.centerX) {
			turningTo = pageNo + 1;
			pageView.turnNext(turningTo);
		} else if (pageNo > 1) {
			turningTo = pageNo - 1;
			pageView.turnPrevious(turningTo);
		}
		return true;
	}
}
