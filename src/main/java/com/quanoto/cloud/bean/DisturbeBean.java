/*
 * Serializable holder of one boolean flag, read by getIsDisturbe, written by setDisturbe and
 * printed by toString.
 */
package com.quanoto.cloud.bean;

import java.io.Serializable;

public class DisturbeBean implements Serializable{

	private boolean isDisturbe;

	public boolean getIsDisturbe() {
		return isDisturbe;
	}

	public void setDisturbe(boolean disturbe) {
		isDisturbe = disturbe;
	}

	@Override
	public String toString() {
		return "DisturbeBean{" +
				"isDisturbe=" + isDisturbe +
				'}';
	}
}
