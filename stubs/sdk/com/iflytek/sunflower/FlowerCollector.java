// Stand-in for the iFlytek statistics SDK's FlowerCollector: records nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void onEvent(Context context, String eventId) {
	}
}
