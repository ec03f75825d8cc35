/*
 * Static fields shared by every dialog. They stay null until MainActivity.onCreate sets them, so
 * no dialog that reads them may be built before then.
 */
package com.elnelor.dialog;

import com.elnelor.common.DebugCls;
import com.elnelor.common.KeyData;
import com.elnelor.common.LocalDatabase;
import com.elnelor.common.MsgManager;
import com.elnelor.common.SyncClient;

/** What the dialogs share; MainActivity fills it at the start. */
public class GlobalCache {
	public static LocalDatabase database;
	public static KeyData keyData;
	public static SyncClient syncClient;
	public static MsgManager msgManager;
	public static DebugCls debug;
	/** openUrl types: open the url in a browser, or copy it as text. */
	public static int openUrlType = 1;
	/**
	 * Both types are matched against msg.what in MainActivity's handler; any other value is
	 * ignored there.
	 */
	public static int copyTextType = 2;
	public static String defaultUrl = "https://example.com/";
}
