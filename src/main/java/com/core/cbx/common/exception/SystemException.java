package com.core.cbx.common.exception;

import java.util.Calendar;

/**
 * Checked exception carrying a message code, optional format arguments and a reference id that is
 * shared along a chain of wrapped SystemExceptions.
 */
public class SystemException extends Exception {

	private static final long serialVersionUID = 1L;

	protected boolean fatal = false;

	private final String id;
	/**
	 * Creation time in milliseconds, as text. It is replaced by the cause's value when this wraps
	 * another SystemException.
	 */
	private String refId = Long.toString(Calendar.getInstance().getTimeInMillis());

	private final Object[] messageArgs;

	public SystemException(String id) {
		this(id, null, null, null);
	}

	/**
	 * @param id 异常信息Code
	 * @param messageArgs 异常信息参数
	 */
	public SystemException(String id, Object[] messageArgs) {
		this(id, messageArgs, null, null);
	}

	/**
	 * @param id 异常信息Code
	 * @param message 其他错误信息
	 */
	public SystemException(String id, String message) {
		this(id, null, message, null);
	}

	/**
	 * 构造函数
     * @param id 异常信息Code
	 * @param messageArgs 异常信息参数
	 * @param message 其他错误信息
	 */
	public SystemException(String id, Object[] messageArgs, String message) {
		this(id, messageArgs, message, null);
	}

	/**
	 * 构造函数
     * @param id 异常信息Code
	 * @param cause 异常
	 */
	public SystemException(String id, Throwable cause) {
		this(id, null, null, cause);
	}

	/**
	 * 构造函数
	 * @param id 异常信息Code
	 * @param messageArgs 异常信息参数
	 * @param cause 异常
	 */
	public SystemException(String id, Object[] messageArgs, Throwable cause) {
		this(id, messageArgs, null, cause);
	}

	/**
	 * 构造函数
	 * @param id 异常信息Code
	 * @param message 其他错误信息
	 * @param cause 异常
	 */
	public SystemException(String id, String message, Throwable cause) {
		this(id, null, message, cause);
	}

	/**
	 * 构造函数
	 * @param id 异常信息Code
	 * @param messageArgs 异常信息参数
	 * @param message 其他错误信息
	 * @param cause 异常
	 */
	public SystemException(String id, Object[] messageArgs, String message, Throwable cause) {
		super(message, cause);

		this.id = id;
		this.messageArgs = messageArgs;

		// Only a direct SystemException cause passes its refId on; a SystemRuntimeException cause
		// keeps the new timestamp.
		if(cause instanceof SystemException){
			refId = ((SystemException) cause).refId;
		}
	}

	/**
	 * 返回错误级别
	 * @return 错误级别
	 */
	protected String getTypeId() {
		return "00";
	}

	/**
	 * 返回错误等级 + 异常信息Code
	 * @return 错误等级 + 异常信息Code
	 */
	public String getId() {
		// Subclasses override getTypeId to change the prefix; with the default, id "123" gives
		// "00123".
		return getTypeId() + id;
	}

	/**
	 * 返回引用标识
	 * @return 引用标识
	 */
	public String getRefId() {
		return refId;
	}

	/**
	 * 返回异常信息参数
	 * @return 异常信息参数
	 */
	public Object[] getMessageArgs() {
		return messageArgs;
	}

	/**
	 * 返回是否是error
	 * @return 是否是error
	 */
	public boolean isFatal() {
		return fatal;
	}
}
