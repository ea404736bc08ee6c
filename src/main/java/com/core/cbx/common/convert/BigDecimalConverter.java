/*
 * Turns arbitrary input into a BigDecimal. Null and blank strings give null, and a BigDecimal
 * comes back unchanged. Strings, other Numbers and Booleans are parsed, and anything else fails
 * with a RuntimeException. The two-argument form wraps the one-argument form and swaps any such
 * failure for the caller's default.
 */
package com.core.cbx.common.convert;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 转换为 BigDecimal 类型.
 */
public class BigDecimalConverter implements Converter<BigDecimal> {

    private final CNTLogger logger = LogFactory.getLogger(getClass());

    @Override
    public BigDecimal doConvert(Object value) {
        BigDecimal result = null;

        if (value == null) {
            return result;
        }

        // 当是BigDecimal类型直接返回.
        if (value instanceof BigDecimal) {
            // The same instance is handed back, not a copy.
            return (BigDecimal) value;
        }

        // 字符串处理：去掉空白之后，调用 NumberUtils.createBigDecimal(String)转换.
        if (value instanceof String) {
            String valueStr = (String) value;
            if (StringUtils.isBlank(valueStr)) {
                return result;
            }

            // Surrounding spaces are removed before parsing, so " 1.5 " becomes 1.5.
            valueStr = StringUtils.trim(valueStr);

            // 将字符串转换成BigDecimal.
            try {
                result = NumberUtils.createBigDecimal(valueStr);
            } catch (Exception e) {
                throw new RuntimeException("Failed to convert the value to BigDecimal type with value:" + value, e);
            }
            // 数字类型，直接将其新建一个对象返回.
        } else if (value instanceof Number) {
            // Going through toString keeps the decimal form a Number prints, so a Double 0.1
            // becomes 0.1 rather than its exact binary expansion.
            result = NumberUtils.createBigDecimal(((Number) value).toString());
        } else if (value instanceof Boolean) {
            if ((Boolean) value) {
                result = NumberUtils.createBigDecimal("1");
            } else {
                result = NumberUtils.createBigDecimal("0");
            }
        }

        // Result is null here only for input types no branch handles, such as a Date.
        if (result == null) {
            throw new RuntimeException("Failed to convert the value to BigDecimal type with value:" + value);
        }

        return result;
    }

    @Override
    public BigDecimal doConvert(Object value, BigDecimal defaultValue) {
        BigDecimal result = null;

        if (value == null) {
            return defaultValue;
        }

        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }

        // A blank string makes doConvert return null without throwing, so the result is null
        // rather than defaultValue.
        try {
            result = doConvert(value);
        } catch (Exception e) {
            logger.warn("Warning", "Failed to convert to BigDecimal with value: " + value + " returning default value [" + defaultValue + "] as result.", e);
            result = defaultValue;
        }

        return result;
    }
}
