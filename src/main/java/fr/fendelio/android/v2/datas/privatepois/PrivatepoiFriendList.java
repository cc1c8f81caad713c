package fr.fendelio.android.v2.datas.privatepois;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable titled group of PrivatepoiFriend entries. The list is kept by reference, not
 * copied.
 */
public class PrivatepoiFriendList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String header;
	private List<PrivatepoiFriend> list;

	public final void setHeader(String header) {
		this.header = header;
	}

	public final void setList(List<PrivatepoiFriend> list) {
		this.list = list;
	}
}
