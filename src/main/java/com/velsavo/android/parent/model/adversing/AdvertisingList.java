/*
 * Wraps a list of Advertising items as one Serializable object; the list stays null until set.
 */
package com.velsavo.android.parent.model.adversing;

import java.io.Serializable;
import java.util.List;

public class AdvertisingList implements Serializable {
	private List<Advertising> result;

	public List<Advertising> getResult() {
		return result;
	}

	public void setResult(List<Advertising> result) {
		this.result = result;
	}
}
