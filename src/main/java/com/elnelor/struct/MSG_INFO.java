/*
 * One queued message, filled by SyncClient: the type word and the rest of the line as content.
 */
package com.elnelor.struct;

public class MSG_INFO {
	public String type;
	public String content;
}
