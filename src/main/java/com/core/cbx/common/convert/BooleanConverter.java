/*
 * Turns input into a Boolean. Null and blank strings give null, and Booleans pass through. Strings
 * and Numbers are mapped, and other types throw. The two-argument form falls back to a default on
 * failure.
 */
package com.core.cbx.common.convert;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 将输入转换为Boolean类型，如果无法转换则抛出异常，如果指定了默认值，则无法转换时返回默认值.
 * <p/>
 */
public class BooleanConverter implements Converter<Boolean> {

    private final CNTLogger logger = LogFactory.getLogger(getClass());

    @Override
    public Boolean doConvert(Object value) {
        Boolean result = null;

        if (value == null) {
            return result;
        }

        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof String) {
            String valueStr = (String) value;
            if (StringUtils.isBlank(valueStr)) {
                return result;
            }
            valueStr = StringUtils.trim(valueStr);

            try {
                // BooleanUtils.toBoolean accepts "true", "on" and "yes" in any case as true and
                // maps every other string to false, so "1" or "abc" become false rather than
                // failing.
                result = BooleanUtils.toBoolean(valueStr);
            } catch (Exception e) {
                throw new RuntimeException("Failed to convert the value to Boolean type with value:" + value, e);
            }
        } else if (value instanceof Number) {
            // intValue drops the fraction first, so 0.5 becomes 0 and then false, while any
            // nonzero int is true.
            int intValue = ((Number) value).intValue();
            result = BooleanUtils.toBoolean(intValue);
        }

        if (result == null) {
            throw new RuntimeException("Failed to convert the value to Boolean type with value:" + value);
        }

        return result;
    }

    @Override
    public Boolean doConvert(Object value, Boolean defaultValue) {
        Boolean result = null;

        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        // Blank strings come back as null here, since doConvert returns null for them without
        // throwing.
        try {
            result = doConvert(value);
        } catch (Exception e) {
            logger.warn("Warning", "Failed to convert to Boolean with value: " + value + " returning default value [" + defaultValue + "] as result.");
            result = defaultValue;
        }

        return result;
    }

}
