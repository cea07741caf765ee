/*
 * Maps START, CENTER and END to Android horizontal gravity flags and to view text alignment
 * values.
 */
package com.rennevia.utils;

import android.os.Build;
import android.view.Gravity;
import android.view.View;

public enum GravityEnum {
	START, CENTER, END;

	/**
	 * Below API level 17, START and END gravities are replaced by LEFT and RIGHT.
	 */
	private static final boolean HAS_RTL = Build.VERSION.SDK_INT >= 17;

	GravityEnum() {
	}

	public int getGravityInt() {
		switch (this) {
		case START:
			return HAS_RTL ? Gravity.START : Gravity.LEFT;
		case CENTER:
			return Gravity.CENTER_HORIZONTAL;
		case END:
			return HAS_RTL ? Gravity.END : Gravity.RIGHT;
		default:
			throw new IllegalStateException("Invalid gravity constant");
		}
	}

	public int getTextAlignment() {
		switch(this) {
		case CENTER:
			return View.TEXT_ALIGNMENT_CENTER;
		case END:
			return View.TEXT_ALIGNMENT_VIEW_END;
		default:
			// START, and any other constant, falls back to view-start alignment.
			return View.TEXT_ALIGNMENT_VIEW_START;
		}
	}
}
