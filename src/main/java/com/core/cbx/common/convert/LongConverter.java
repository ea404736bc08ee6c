/*
 * Turns input into a Long. Null and blank strings give null, and Longs pass through. Strings are
 * parsed, other Numbers and Booleans are mapped, and any other type throws. The two-argument form
 * returns the default when conversion fails.
 */
package com.core.cbx.common.convert;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Convert input to Long.
 */
public class LongConverter implements Converter<Long> {
    private final CNTLogger logger = LogFactory.getLogger(getClass());

    @Override
    public Long doConvert(Object value) {
        Long result = null;

        // 输入为null时直接返回null.
        if (value == null) {
            return result;
        }

        // Long型直接返回原值.
        if (value instanceof Long) {
            return (Long) value;
        }

        if (value instanceof String) {
            String valueStr = (String) value;
            if (StringUtils.isBlank(valueStr)) {
                return result;
            }

            valueStr = StringUtils.trim(valueStr);
            try {
                // The trimmed text must be a whole number, so "12.5" fails here and is wrapped in
                // a RuntimeException.
                result = NumberUtils.createLong(valueStr);
            } catch (Exception e) {
                throw new RuntimeException("Failed to convert to Long type with value: " + value, e);
            }

        } else if (value instanceof Number) {
            // longValue drops any fraction, so a Double 12.9 gives 12.
            result = ((Number) value).longValue();
        } else if (value instanceof Boolean) {
            if ((Boolean) value) {
                result = 1L;
            } else {
                result = 0L;
            }
        }

        // Result is null here only for input types no branch covers.
        if (result == null) {
            throw new RuntimeException("Failed to convert to String type with value: " + value);
        }

        return result;
    }

    @Override
    public Long doConvert(Object value, Long defaultValue) {
        Long result = null;

        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Long) {
            return (Long) value;
        }

        // A blank string yields null from doConvert without an exception, so null is returned
        // here, not defaultValue.
        try {
            result = doConvert(value);
        } catch (Exception e) {
            logger.warn("Warning", "Failed to convert to String with value: " + value + " returning default value [" + defaultValue + "] as result.");
            result = defaultValue;
        }

        return result;
    }
}
