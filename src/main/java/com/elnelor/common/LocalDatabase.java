/*
 * Wraps the app's SQLite file. The constructor seeds it once, then reads the copy text. Settings
 * are name/value rows read with getString and written with putString, and hasFlag reads them too.
 * loadProducts, getImageName and isActivated read the products, pages and registration tables that
 * the seed script must create.
 */
package com.elnelor.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnelor.fsui.anUtils;
import com.elnelor.struct.PRODUCT_INFO;

import java.util.List;

/**
 * The app's own store: an SQLite file in the app's data folder, made on first open from the schema
 * and seed rows in res/raw/database.sql. anUtils.setResources must run first.
 */
public class LocalDatabase {
	private final SQLiteDatabase db;
	/** The text that the copy action copies. */
	public String copyContent;

	public LocalDatabase(Context context) {
		db = context.openOrCreateDatabase("local.db", Context.MODE_PRIVATE, null);
		// A version of 0 marks a file that was just created, so the seed script runs only on the
		// first open.
		if (db.getVersion() == 0) {
			String script = anUtils.readRawResourceText(anUtils.getRawId("database.sql"));
			// The split is on a literal ";", so no statement in database.sql may contain a
			// semicolon inside a string literal.
			for (String sql : StrCls.split(script, ";")) {
				// This skips blank chunks, such as the text after the final semicolon.
				if (sql.trim().length() > 0)
					db.execSQL(sql);
			}
			// Setting the version to 1 makes later opens skip the seeding.
			db.setVersion(1);
		}
		// The field is read once here; a later putString("copyContent", ...) does not change it.
		copyContent = getString("copyContent", "");
	}

	private String queryString(String sql, String arg, String defaultValue) {
		// The argument is bound as a selection parameter, not pasted into the SQL.
		Cursor c = db.rawQuery(sql, new String[] { arg });
		try {
			// Only the first column of the first row is used. A row whose value is NULL returns
			// null, not defaultValue.
			return c.moveToFirst() ? c.getString(0) : defaultValue;
		} finally {
			c.close();
		}
	}

	public String getString(String name, String defaultValue) {
		return queryString("SELECT value FROM settings WHERE name = ?", name, defaultValue);
	}

	public void putString(String name, String value) {
		db.execSQL("INSERT OR REPLACE INTO settings (name, value) VALUES (?, ?)", new Object[] { name, value });
	}

	/** Appends the products in row order and returns how many were added. */
	public int loadProducts(List<PRODUCT_INFO> list) {
		Cursor c = db.rawQuery("SELECT title, imageName, flags FROM products ORDER BY id", null);
		try {
			while (c.moveToNext()) {
				PRODUCT_INFO product = new PRODUCT_INFO();
				product.title = c.getString(0);
				product.imageName = c.getString(1);
				product.flags = c.getInt(2);
				list.add(product);
			}
			// The count of all rows equals the number appended, because each row adds one product.
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** The drawable name of a page of the book, or "" past its pages. */
	public String getImageName(int pageNo) {
		return queryString("SELECT imageName FROM pages WHERE pageNo = ?", String.valueOf(pageNo), "");
	}

	/** Pay-method switches such as 11 (scan pay only) and 12 (Taobao only). */
	public boolean hasFlag(int flag) {
		// For example, hasFlag(11) reads the setting "flag11". Only the exact text "1" counts, and
		// a missing setting falls back to "0", which gives false.
		return "1".equals(getString("flag" + flag, "0"));
	}

	/** Whether this device is registered; nothing in this program writes the registration. */
	public boolean isActivated() {
		Cursor c = db.rawQuery("SELECT deviceId FROM registration", null);
		try {
			// Any row at all counts as registered, whatever its deviceId.
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	public void setDeviceType(String type) {
		putString("deviceType", type);
	}
}
