/*
 * One shop product row as LocalDatabase.loadProducts fills it; loadProducts leaves purchased
 * false.
 */
package com.elnelor.struct;

public class PRODUCT_INFO {
	public String title;
	public String imageName;
	public int flags;
	public boolean purchased;
}
