/*
 * bind starts one polling daemon thread the first time it sees a non-empty address. Each round,
 * fetch reads the server's reply line by line and splits every line into queue name, type and
 * content. It then posts the add to the bound handler, so the MsgManager queues are touched only
 * on that handler's thread.
 */
package com.elnelor.common;

import android.os.Handler;

import com.elnelor.struct.MSG_INFO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the sync server's messages, once a second on a background thread, from the address in
 * the "syncServer" setting. The server answers GET /messages with one message a line,
 * "queue type content", each given once; every message goes into the named queue on the bound
 * handler's thread.
 */
public class SyncClient {
	private final LocalDatabase database;
	private final MsgManager msgManager;
	/**
	 * The field is volatile because bind writes it on the caller's thread while the polling thread
	 * reads it for each post; a later bind sends later messages to the new handler.
	 */
	private volatile Handler handler;
	private Thread thread;

	public SyncClient(LocalDatabase database, MsgManager msgManager) {
		this.database = database;
		this.msgManager = msgManager;
	}

	public void bind(Handler handler) {
		this.handler = handler;
		// The address is read once, when the thread starts; a later change to the setting does not
		// reach the running thread.
		final String address = database.getString("syncServer", "");
		// At most one thread is ever started. With an empty address no thread starts, so a later
		// bind after the setting is filled can still start one.
		if (thread != null || address.length() == 0)
			return;
		thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						fetch(address + "/messages");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "SyncClient");
		// A daemon thread does not keep the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	private void fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading may each take up to 5 seconds, so one round can last over 10
		// seconds including the pause.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				final String[] parts = StrCls.split(line, " ", 3);
				// Lines with fewer than two spaces lack a type or content and are skipped.
				if (parts.length < 3)
					continue;
				// The parts array is final and belongs to this line only, so the posted Runnable
				// reads the values from its own line.
				handler.post(new Runnable() {
					public void run() {
						MsgQueue queue = msgManager.findQueue(parts[0]);
						// Messages for a queue name that was never registered are dropped.
						if (queue != null) {
							MSG_INFO msg = new MSG_INFO();
							msg.type = parts[1];
							msg.content = parts[2];
							queue.add(msg);
						}
					}
				});
			}
		} finally {
			connection.disconnect();
		}
	}
}
