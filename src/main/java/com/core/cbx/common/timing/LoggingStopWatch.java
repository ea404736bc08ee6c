package com.core.cbx.common.timing;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

/**
 * Stop watch implementation for logging 
 *
 */
public class LoggingStopWatch implements StopWatch {

	// Constants
	private static final CNTLogger LOGGER = LogFactory.getLogger(LoggingStopWatch.class);
	/**
	 * The fourth argument must be an integral value, because %4$d rejects other types.
	 */
	private static final String LOG_CONTENT_TEMPLATE =
			"PERFORMANCE - type[%1$s] tag[%2$s] user[%3$s] time[%4$d]"; 
	
	// Fields
	private long startTime = -1;
	private long stopTime = -1;
	private String type;
	private String tag;
	private String user;
	
	/**
	 * @param type - type of object being timed
	 * @param tag - usually the operation or task that is being clocked 
	 * @param user - user that initiated the transaction
	 */
	public LoggingStopWatch(String type, String tag, String user) {
		this.type = type;
		this.tag = tag;
		this.user = user;
	}
	
	/**
	 * @see com.core.cbx.common.timing.StopWatch#start()
	 */
	public long start() {
		this.startTime = System.currentTimeMillis();
		return this.startTime;
	}

	/**
	 * Logs the result of timed block of execution
	 * 
	 * @see com.core.cbx.common.timing.StopWatch#stop()
	 */
	public long stop() {
		// Must be set before logging, or elapse() would log 0.
		this.stopTime = System.currentTimeMillis();
		LOGGER.info(String.format(LOG_CONTENT_TEMPLATE, type, tag, user, elapse()));
		return this.stopTime;
	}

	/**
	 * @see com.core.cbx.common.timing.StopWatch#elapse()
	 */
	public long elapse() {
		// Returns 0 when either end is unset or the wall clock went backwards. For example, start
		// 1000 and stop 1250 give 250.
		if (startTime < 0 || stopTime < 0 || stopTime < startTime) {
			return 0;
		}
		else {
			return (this.stopTime - this.startTime);
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
}
