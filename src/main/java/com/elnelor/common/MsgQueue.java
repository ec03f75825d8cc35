/*
 * An ArrayDeque of messages: SyncClient adds at the tail and getMessage takes from the head, so
 * each message is read once. ArrayDeque is not thread-safe, so every use must stay on one thread.
 */
package com.elnelor.common;

import com.elnelor.struct.MSG_INFO;

import java.util.ArrayDeque;

/** Messages first in, first out. */
public class MsgQueue extends ArrayDeque<MSG_INFO> {
	/** The oldest message, or null. */
	public MSG_INFO getMessage() {
		return poll();
	}
}
