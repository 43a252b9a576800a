package com.meltazo.zhjjr;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
