/*
 * Single no-argument callback, doOnTouch, that receives no event data.
 */
package com.fenbeVia.activity.itf;

public interface MyOnTouchListener {
	public void doOnTouch();
}
