/*
 * Exposes the app's own push-message permission name as a string constant.
 */
package com.meltazo.zhjjr;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.meltazo.zhjjr.permission.JPUSH_MESSAGE";
	}
}
