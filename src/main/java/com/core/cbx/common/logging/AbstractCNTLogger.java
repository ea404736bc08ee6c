/*
 * Builds the text for keyed log calls; the key passes through unchanged unless a subclass
 * overrides getErrorMessage.
 */
package com.core.cbx.common.logging;

public abstract class AbstractCNTLogger implements CNTLogger {

	public String getErrorMessage(String key) {
		return key;
	}

	protected String formatMsg(String key, String log) {
		return "Message: " + getErrorMessage(key) + "; Description: " + log;
	}
}
