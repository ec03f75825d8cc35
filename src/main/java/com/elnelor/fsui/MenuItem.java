/*
 * A plain pair of strings, label and tag, with no behaviour of its own.
 */
package com.elnelor.fsui;

public class MenuItem {
	public String label;
	public String tag;
}
