package com.core.cbx.common.timing;

/**
 * Interface that defines a performance stopwatch
 *
 */
public interface StopWatch {
	
	/**
	 * Starts stopwatch and returns the start time.
	 * If invoked again, it should reset the stopwatch.
	 * 
	 * @return the start time of stopwatch.
	 */
	public long start();
	
	/**
	 * Stops stopwatch and returns the stop time.
	 * 
	 * @return the stop time of stopwatch.
	 */
	public long stop();
	
	/**
	 * Elapsed time between calling start() and stop().
	 * 
	 * @return the elapsed time
	 */
	public long elapse();
}
