/*
 * Integer codes for three screen size classes: phone, small tablet and big tablet.
 */
package com.rennevia.utils;

public final class UIConsts {

	public static final class ScreenType {
		public static final int PHONE = 1;
		public static final int SMALL_TABLET = 2;
		public static final int BIG_TABLET = 3;
	}
}
