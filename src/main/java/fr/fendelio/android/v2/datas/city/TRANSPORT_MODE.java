/*
 * Transport modes, each with an integer code; VELIB and TAXI both carry code 4.
 */
package fr.fendelio.android.v2.datas.city;

public enum TRANSPORT_MODE {
	METRO(2), BUS(1), RER(3), VELIB(4), TAXI(4);

	int code;

	TRANSPORT_MODE(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
