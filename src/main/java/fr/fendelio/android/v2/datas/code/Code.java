/*
 * Holds a numeric code with a user-facing message and a technical message, and is Serializable so
 * it can be passed between components; the no-arg constructor leaves code at 0 and both messages
 * null.
 */
package fr.fendelio.android.v2.datas.code;

import java.io.Serializable;

public class Code implements Serializable {

	private static final long serialVersionUID = -3622882653468456124L;
	private int code;
	private String msg;
	private String technicalMsg;

	public Code(int code, String msg, String techMsg) {
		this.code = code;
		this.msg = msg;
		technicalMsg = techMsg;
	}

	public Code() {
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setTechnicalMsg(String technicalMsg) {
		this.technicalMsg = technicalMsg;
	}

	public String getTechnicalMsg() {
		return technicalMsg;
	}

	@Override
	public String toString() {
		// Null messages print as empty strings, so new Code(5, null, null) gives "5  " with two
		// trailing spaces.
		return String.format("%s %s %s", code, msg == null ? "" : msg,
				technicalMsg == null ? "" : technicalMsg);
	}
}
