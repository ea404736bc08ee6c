/*
 * Logging contract used across the code. Debug and info take only text, while warn, error and
 * fatal also take a message key; isDebugEnable reports whether debug output is on.
 */
package com.core.cbx.common.logging;

/**
 * <p>
 * Description: CNTLogger
 * </p>
 */
public interface CNTLogger {

	public void debug(String msg);

	public void info(String msg);

	public void info(String msg, Throwable t);

	public void warn(String key, String msg);

	public void warn(String key, String msg, Throwable t);

	public void error(String key, String msg);

	public void error(String key, String msg, Throwable t);

	public void fatal(String key, String msg);

	public void fatal(String key, String msg, Throwable t);

	public boolean isDebugEnable();
}
