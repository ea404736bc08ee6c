package com.core.cbx.common.calculation;

import com.core.cbx.common.convert.BigDecimalConverter;
import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.StringUtils;

/**
 * 计算器，按给定精度计算，默认截取方向为左边.
 * <p/>
 */
public class Calculator {

	/**
	 * begin the truncated from the head's digit of the integer part (Number after the decimal point keep the same).
	 */
	public static final String DIRECTION_LEFT = "left";

	/**
	 * begin the truncated from the tail's digit of the integer part (Number after the decimal point keep the same).
	 */
	public static final String DIRECTION_RIGHT = "right";

	/**
	 * return zero if divide zero.
	 */
	public static final String MODE_ZERO = "ZERO";
	/**
	 * throw exception if divide zero.
	 */
	public static final String MODE_EXCEPTION = "EXCEPTION";

	private static final String DOT_STR = ".";

	private static final CNTLogger logger = LogFactory.getLogger(Calculator.class);

	/**
	 * Both digit limits are unboxed in getDecimalVal and the arithmetic methods, so they must be
	 * set to non-null values before any calculation or a NullPointerException follows.
	 */
	private Integer digitsAfterDecimalAllowed;
	private RoundingMode roundingMode;

	private Integer digitsBeforeDecimalAllowed;

	// the direction of truncate the integer part.
	private String truncateDirection;

	// the mode need to be processed when divided by zero.
	private String zeroHandlingMode;

	/**
	 * 构造函数
	 * 
	 * @param digitsAfterDecimalAllowed digitsAfterDecimalAllowed
	 * @param roundingMode roundingMode
	 *
	 * @param digitsBeforeDecimalAllowed digitsBeforeDecimalAllowed
	 */
	public Calculator(Integer digitsAfterDecimalAllowed, RoundingMode roundingMode, Integer digitsBeforeDecimalAllowed) {
		super();
		this.digitsAfterDecimalAllowed = digitsAfterDecimalAllowed;
		this.roundingMode = roundingMode;
		this.digitsBeforeDecimalAllowed = digitsBeforeDecimalAllowed;

		// Defaults: truncate the integer part from the left and throw on division by zero. The
		// setters can change both.
		this.truncateDirection = Calculator.DIRECTION_LEFT;
		this.zeroHandlingMode = Calculator.MODE_EXCEPTION;

	}

	/**
	 * 加法
	 * 
	 * @param arg1
	 *            加数
	 * @param arg2
	 *            加数
	 * @return 和
	 * @throws CalculationException
	 *             exception
	 */
	public BigDecimal add(Object arg1, Object arg2) throws CalculationException {
		BigDecimal one = null;
		BigDecimal other = null;

		one = getDecimalVal(arg1);
		other = getDecimalVal(arg2);

		// No rescale is needed: both operands already have a scale of at most
		// digitsAfterDecimalAllowed, and a sum keeps the larger scale. The integer part of the
		// result is not checked against digitsBeforeDecimalAllowed.
		return one.add(other);
	}

	/**
	 * 减法
	 * 
	 * @param arg1
	 *            被减数
	 * @param arg2
	 *            减数
	 * @return 差
	 * @throws CalculationException
	 *             exception
	 */
	public BigDecimal subtract(Object arg1, Object arg2) throws CalculationException {
		BigDecimal one = null;
		BigDecimal other = null;

		one = getDecimalVal(arg1);
		other = getDecimalVal(arg2);

		return one.subtract(other);
	}

	/**
	 * 乘法
	 * 
	 * @param arg1
	 *            乘数
	 * @param arg2
	 *            乘数
	 * @return 积
	 * @throws CalculationException
	 *             exception
	 */

	public BigDecimal multiply(Object arg1, Object arg2) throws CalculationException {
		BigDecimal one = null;
		BigDecimal other = null;

		one = getDecimalVal(arg1);
		other = getDecimalVal(arg2);

		BigDecimal result = one.multiply(other);
		// A product's scale is the sum of the operand scales, so it must be cut back. With 2
		// digits and HALF_UP, 1.25 * 1.25 = 1.5625 becomes 1.56. Only the scale is limited, not
		// the integer length.
		return result.setScale(this.digitsAfterDecimalAllowed, this.roundingMode);
	}

	/**
	 * 除法
	 * 
	 * @param arg1
	 *            被除数
	 * @param arg2
	 *            除数
	 * @return 商
	 * @throws CalculationException
	 *             exception
	 */

	public BigDecimal divide(Object arg1, Object arg2) throws CalculationException {
		BigDecimal one = null;
		BigDecimal other = null;

		one = getDecimalVal(arg1);
		other = getDecimalVal(arg2);

		// 除数为0
		if (other.compareTo(BigDecimal.ZERO) == 0) {
			// The mode is matched ignoring case, so "zero" also returns zero. Any other mode, null
			// included, throws.
			if (StringUtils.equalsIgnoreCase(this.zeroHandlingMode, Calculator.MODE_ZERO)) {
				return BigDecimal.ZERO; // return ZERO directly.
			} else {
				throw new CalculationException("000004");
			}
		}

		// An explicit scale avoids an ArithmeticException for quotients that never end. With 2
		// digits and HALF_UP, 1 / 3 gives 0.33.
		return one.divide(other, this.digitsAfterDecimalAllowed, this.roundingMode);
	}

	/**
	 * 获取输入值的BigDecimal值
	 * 
	 * @param val val
	 * @return BigDecimal
	 * @throws CalculationException
	 *             exception
	 */
	public BigDecimal getDecimalVal(Object val) throws CalculationException {
		BigDecimal result = null;

		try {
			// Unparseable strings and unsupported types become "000002". Null and blank strings
			// convert to null and become "000003" below.
			result = new BigDecimalConverter().doConvert(val);
		} catch (Exception e) {
			throw new CalculationException("000002");
		}

		// The value is empty.
		if (result == null) {
			throw new CalculationException("000003");
		}

		/**
		 * If the digits after decimal point exceed the system default, reset scale to the sytem default.
		 */
		if (result.scale() > this.digitsAfterDecimalAllowed) {
			logger.info("Reset scale to system default" + this.digitsAfterDecimalAllowed);

			// Rounding runs before the integer-length check, so it can add an integer digit: 9.999
			// at 2 digits HALF_UP becomes 10.00 and is then checked as 2 integer digits.
			result = result.setScale(this.digitsAfterDecimalAllowed, this.roundingMode);
		}

		/**
		 * 如果长度超过了最大限制值，则截取 <br>
		 * If the length exceeds the system limit value, then truncate.<br>
		 * 
		 * <pre>
		 * 1.truncate the integer part (Number after the decimal point keep the same).
		 *   1.1.If the truncateDirection == "left", then begin the truncated from the head's digit of the integer part.
		 *   1.2.If the truncateDirection == "right", then begin the truncated from the tail's digit of the integer part.
		 * 2.using the new value of integer part continue the calculation.
		 * </pre>
		 */
		if ((result.precision() - result.scale()) > this.digitsBeforeDecimalAllowed) {
			logger.warn("Length exceed", "The integer part of the value input will be truncated because it exceeds the max length: "
                    + this.digitsBeforeDecimalAllowed);

			// truncate the integer part,and create the new Bigdecimal.
			result = new BigDecimal(truncateBigDecimal(result));
		}

		return result;
	}

	/**
	 * Truncate the integer part (Number after the decimal point keep the same).
	 * 
	 * @param result the value to truncate
	 * @return the truncated value as string
	 */
	private String truncateBigDecimal(BigDecimal result) {
		// toPlainString avoids exponent notation, so the string slicing below sees every digit;
		// 1E+3 becomes "1000".
		String resultStr = StringUtils.defaultIfBlank(result.toPlainString(), "0");

		// With no dot the fraction is "" and the integer part is the whole string. The rebuilt
		// text "123." still parses as a BigDecimal.
		String oldFloatingPointStr = StringUtils.substringAfterLast(resultStr, DOT_STR);
		String oldIntegerStr = StringUtils.substringBeforeLast(resultStr, DOT_STR);

		// keep the sign out of the digits being truncated.
		String sign = result.signum() < 0 ? "-" : "";
		// The sign is removed so it is not counted as a digit, and it is put back when the string
		// is rebuilt.
		oldIntegerStr = StringUtils.removeStart(oldIntegerStr, "-");

		String newIntegerStr = null;

		// Example with a limit of 3 and 12345.6: "left" keeps the last 3 digits (345.6), "right"
		// keeps the first 3 (123.6). truncateDirection must be "left" or "right" in any case; no
		// other value gives a parseable string.
		if (StringUtils.equalsIgnoreCase(this.truncateDirection, DIRECTION_LEFT)) {// begin the truncated
																				// from the head's digit of the integer
																				// part (Number after the decimal
																				// point keep the same).
			newIntegerStr =
					StringUtils.substring(oldIntegerStr, ((result.precision() - result.scale()) - this.digitsBeforeDecimalAllowed));
		} else if (StringUtils.equalsIgnoreCase(this.truncateDirection, DIRECTION_RIGHT)) {// begin the truncated
																							// from the tail's digit of
																							// the integer part(Number
																							// after the decimal point
																							// keep the same).
			newIntegerStr = StringUtils.substring(oldIntegerStr, 0, this.digitsBeforeDecimalAllowed);
		}

		newIntegerStr = sign + newIntegerStr + DOT_STR + oldFloatingPointStr;

		return newIntegerStr;
	}

	/**
	 * getter method.
	 * 
	 * @return the digitsAfterDecimalAllowed
	 */
	public Integer getDigitsAfterDecimalAllowed() {
		return this.digitsAfterDecimalAllowed;
	}

	/**
	 * setter method.
	 * 
	 * @param digitsAfterDecimalAllowed
	 *            the digitsAfterDecimalAllowed to set
	 */
	public void setDigitsAfterDecimalAllowed(Integer digitsAfterDecimalAllowed) {
		this.digitsAfterDecimalAllowed = digitsAfterDecimalAllowed;
	}

	/**
	 * getter method.
	 * 
	 * @return the roundingMode
	 */
	public RoundingMode getRoundingMode() {
		return this.roundingMode;
	}

	/**
	 * setter method.
	 * 
	 * @param roundingMode
	 *            the roundingMode to set
	 */
	public void setRoundingMode(RoundingMode roundingMode) {
		this.roundingMode = roundingMode;
	}

	/**
	 * getter method.
	 * 
	 * @return the digitsBeforeDecimalAllowed
	 */
	public Integer getDigitsBeforeDecimalAllowed() {
		return this.digitsBeforeDecimalAllowed;
	}

	/**
	 * setter method.
	 * 
	 * @param digitsBeforeDecimalAllowed
	 *            the digitsBeforeDecimalAllowed to set
	 */
	public void setDigitsBeforeDecimalAllowed(Integer digitsBeforeDecimalAllowed) {
		this.digitsBeforeDecimalAllowed = digitsBeforeDecimalAllowed;
	}

	/**
	 * getter method.
	 * 
	 * @return the truncateDirection
	 */
	public String getTruncateDirection() {
		return this.truncateDirection;
	}

	/**
	 * setter method.
	 * 
	 * @param truncateDirection
	 *            the truncateDirection to set
	 */
	public void setTruncateDirection(String truncateDirection) {
		this.truncateDirection = truncateDirection;
	}

	/**
	 * getter method.
	 * 
	 * @return the zeroHandlingMode
	 */
	public String getZeroHandlingMode() {
		return this.zeroHandlingMode;
	}

	/**
	 * setter method.
	 * 
	 * @param zeroHandlingMode
	 *            the zeroHandlingMode to set
	 */
	public void setZeroHandlingMode(String zeroHandlingMode) {
		this.zeroHandlingMode = zeroHandlingMode;
	}

}
