package com.core.cbx.common.calculation;

import com.core.cbx.common.exception.SystemException;

import org.apache.commons.lang.StringUtils;

/**
 * Exception occurred during number calculation.
 */
public class CalculationException extends SystemException {

	/**
	 * 默认的事件id
	 */
	public static final String DEFAULT_EVENT_ID = "000001";

	/**
	 * @param messageKey 错误消息key
	 */
	public CalculationException(String messageKey) {
		// Only this constructor replaces a null key with DEFAULT_EVENT_ID. An empty key is kept,
		// because defaultString only replaces null. The other constructors pass the key on
		// unchanged, null included.
		super(StringUtils.defaultString(messageKey, DEFAULT_EVENT_ID));
	}

	/**
	 * @param messageKey 错误消息key
	 * @param args 异常参数
	 */
	public CalculationException(String messageKey, Object[] args) {
		// No defaulting here: a null key reaches SystemException as null.
		super(messageKey, args);
	}

	/**
	 * @param messageKey
	 *            错误消息key
	 * @param eventId
	 *            代表异常产生的事件ID(用来查询日志用)
	 */
	public CalculationException(String messageKey, String eventId) {
		super(messageKey, eventId);
	}

	/**
	 * @param messageKey
	 *            错误消息key
	 * @param args
	 *            异常参数
	 * @param eventId
	 *            代表异常产生的事件ID(用来查询日志用)
	 */
	public CalculationException(String messageKey, Object[] args, String eventId) {
		super(messageKey, args, eventId);
	}

    /**
     * @param messageKey 错误消息key
     * @param cause
     * 		the cause (which is saved for later retrieval by the
     * 		{@link #getCause()} method).  (A null value is
     * 		permitted, and indicates that the cause is nonexistent or
     * 		unknown.)
     */
	public CalculationException(String messageKey, Throwable cause) {
		super(messageKey, cause);
	}

	/**
	 * @param messageKey 错误消息key
	 * @param args 异常参数
	 * @param cause
	 * 		the cause (which is saved for later retrieval by the
	 * 		{@link #getCause()} method).  (A null value is
	 * 		permitted, and indicates that the cause is nonexistent or
	 * 		unknown.)
	 */
	public CalculationException(String messageKey, Object[] args, Throwable cause) {
		super(messageKey, args, cause);
	}

	/**
	 * @param messageKey
	 *            错误消息key
	 * @param eventId
	 *            代表异常产生的事件ID(用来查询日志用)
	 * @param cause
	 * 		the cause (which is saved for later retrieval by the
	 * 		{@link #getCause()} method).  (A null value is
	 * 		permitted, and indicates that the cause is nonexistent or
	 * 		unknown.)
	 */
	public CalculationException(String messageKey, String eventId, Throwable cause) {
		super(messageKey, eventId, cause);
	}

	/**
	 * @param messageKey
	 *            错误消息key
	 * @param args
	 *            异常参数
	 * @param eventId
	 *            代表异常产生的事件ID(用来查询日志用)
	 * @param cause
	 * 		the cause (which is saved for later retrieval by the
	 * 		{@link #getCause()} method).  (A null value is
	 * 		permitted, and indicates that the cause is nonexistent or
	 * 		unknown.)
	 */
	public CalculationException(String messageKey, Object[] args, String eventId, Throwable cause) {
		super(messageKey, args, eventId, cause);
	}

	/**
	 * 获取异常类的标识
	 * 
	 * @return 异常类的标识
	 */
	@Override
	protected String getTypeId() {
		// Every CalculationException reports this one fixed type id, whatever its message key or
		// event id.
		return "15";
	}
}
