/*
 * Holds a vote answer's code, message and note, and only the code can be read back.
 */
package com.pritalia.datas.bean;

public class Vote {
	private int code;
	private String message;
	private int note;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setNote(int note) {
		this.note = note;
	}
}
