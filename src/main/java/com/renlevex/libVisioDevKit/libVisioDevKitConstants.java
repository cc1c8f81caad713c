/*
 * Exposes the native-side NULL value as a shared Java constant.
 */
package com.renlevex.libVisioDevKit;

public interface libVisioDevKitConstants {
	public static final int NULL = libVisioDevKitJNI.NULL_get();
}
