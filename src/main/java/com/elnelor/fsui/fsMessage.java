/*
 * Plain holder pairing a header string with a body string.
 */
package com.elnelor.fsui;

public class fsMessage {
	String header;
	String body;
}
