/*
 * A mutable holder for one int, shared through GlobalCache.keyData; the tests set it before the
 * shop opens.
 */
package com.elnelor.common;

/**
 * The purchase mask that registration with the seller's server gives. That server is not part of
 * this program, so the mask stays unpaid (0) unless a test sets it.
 */
public class KeyData {
	private int mask = 0;

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}
}
