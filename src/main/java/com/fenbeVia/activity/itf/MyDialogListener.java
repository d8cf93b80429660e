/*
 * Single no-argument callback, onSure, that returns nothing to the caller.
 */
package com.fenbeVia.activity.itf;

public interface MyDialogListener {
	void onSure();
}
