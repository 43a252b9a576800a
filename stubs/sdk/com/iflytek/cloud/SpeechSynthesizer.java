// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: no sound; records the last text handed to startSpeaking
// in a static field that tests read, and reports begin, progress and completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

	public static String text;
	private volatile boolean speaking;

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
		}
		return new SpeechSynthesizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public void stopSpeaking() {
		speaking = false;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		SpeechSynthesizer.text = text;
		speaking = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!speaking) {
				return;
			}
			speaking = false;
			if (listener != null) {
				listener.onSpeakBegin();
				listener.onSpeakProgress(100, 0, text.length());
				listener.onCompleted(null);
			}
		});
		return ErrorCode.SUCCESS;
	}
}
