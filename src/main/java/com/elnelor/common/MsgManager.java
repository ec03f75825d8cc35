/*
 * Maps queue names to MsgQueue. findQueue gives null for a name that was never put, so callers
 * must check for it.
 */
package com.elnelor.common;

import java.util.HashMap;

/** The message queues by name; the program registers each with put. */
public class MsgManager extends HashMap<String, MsgQueue> {
	public MsgQueue findQueue(String name) {
		return get(name);
	}
}
