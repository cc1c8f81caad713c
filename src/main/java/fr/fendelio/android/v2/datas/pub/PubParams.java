/*
 * Immutable holder of three ints and a SmartAdParams reference, all set once in the constructor
 * and only read afterwards.
 */
package fr.fendelio.android.v2.datas.pub;

public class PubParams {
	private int n;
	private int p;
	private int t;
	private SmartAdParams smartAdParams;

	public PubParams(int n, int p, int t, SmartAdParams smartAdParams) {
		this.n = n;
		this.p = p;
		this.t = t;
		this.smartAdParams = smartAdParams;
	}

	public int getN() {
		return n;
	}

	public int getP() {
		return p;
	}

	public int getT() {
		return t;
	}

	public SmartAdParams getSmartAdParams() {
		return smartAdParams;
	}
}
