// Stand-in for the iFlytek speech SDK's SpeechRecognizer: "hears" the text of system property stub.speech.text
// (words split at spaces) and reports it on the main thread: begin and volume at once, then, 1.5 s later, end, one
// partial result with the words and the last (empty) result; with no text, an error. cancel and destroy drop
// what is still to come.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {

	private final Handler main = new Handler(Looper.getMainLooper());

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final String text = System.getProperty("stub.speech.text", "").trim();
		main.post(() -> {
			listener.onBeginOfSpeech();
			listener.onVolumeChanged(10, new byte[0]);
		});
		// 说话加上后端点的静音（VAD_EOS 1 s）之后才报说话结束和结果
		main.postDelayed(() -> {
			listener.onEndOfSpeech();
			if (text.isEmpty()) {
				listener.onError(new SpeechError("您好像没有说话哦."));
				return;
			}
			listener.onResult(new RecognizerResult(json(text.split("\\s+"))), false);
			listener.onResult(new RecognizerResult(json(new String[0])), true);
		}, 1500);
		return ErrorCode.SUCCESS;
	}

	public void cancel() {
		main.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private static String json(String[] words) {
		try {
			JSONArray ws = new JSONArray();
			for (String w : words) {
				ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
			}
			return new JSONObject().put("ws", ws).toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
