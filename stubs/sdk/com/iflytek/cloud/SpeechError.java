// Stand-in for the iFlytek speech SDK's SpeechError.
package com.iflytek.cloud;

public class SpeechError {

	private final String description;

	SpeechError(String description) {
		this.description = description;
	}

	public String getErrorDescription() {
		return description;
	}
}
