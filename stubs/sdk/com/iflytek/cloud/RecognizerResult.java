// Stand-in for the iFlytek speech SDK's RecognizerResult: the result JSON ({"ws":[{"cw":[{"w":…}]},…]}).
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
