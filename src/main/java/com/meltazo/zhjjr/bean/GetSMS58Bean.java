/*
 * Carries three string settings, body58, mimiCall and isOpen, in private fields with plain getters
 * and setters.
 */
package com.meltazo.zhjjr.bean;

public class GetSMS58Bean {
	 private String body58;
	 private String mimiCall;
	 
	 /**
	  * A String rather than a boolean, so callers compare its text.
	  */
	 private String isOpen;

	 public String getMimiCall() {
		return mimiCall;
	 }
	
	 public void setMimiCall(String mimiCall) {
		this.mimiCall = mimiCall;
	}
	
	public String getBody58() {
		return body58;
	}

	public void setBody58(String body58) {
		this.body58 = body58;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	
	
	 
}
