/*
 * Turns input into a byte array. Null and empty strings give null, and byte arrays pass through.
 * Other strings are encoded as UTF-8, and every other type throws. The two-argument form returns
 * the default instead of failing.
 */
package com.core.cbx.common.convert;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 字节数组类型.
 */
public class ByteArrayConverter implements Converter<byte[]> {

    private final CNTLogger logger = LogFactory.getLogger(getClass());

    @Override
    public byte[] doConvert(Object value) {
        byte[] result = null;

        if (value == null) {
            return result;
        }

        if (value instanceof byte[]) {
            // The caller's array itself is returned, so changes to the result show in the input.
            return (byte[]) value;
        }

        // 字符串类型
        if (value instanceof String) {
            String valueStr = (String) value;

            // Only the empty string is skipped; whitespace is neither trimmed nor treated as
            // empty, so " " encodes to one byte.
            if (StringUtils.isEmpty(valueStr)) {
                return result;
            }

            try {
                result = valueStr.getBytes("UTF-8");
            } catch (Exception e) {
                throw new RuntimeException("Failed to convert the to byte[] type with value:" + value, e);
            }
        }

        if (result == null) {
            throw new RuntimeException("Failed to convert to byte[] type with value:" + value);
        }

        return result;
    }

    @Override
    public byte[] doConvert(Object value, byte[] defaultValue) {
        byte[] result = null;

        if (value == null) {
            return defaultValue;
        }

        if (value instanceof byte[]) {
            return (byte[]) value;
        }

        // An empty string yields null here rather than defaultValue, because doConvert returns
        // null for it without throwing.
        try {
            result = doConvert(value);
        } catch (Exception e) {
            logger.warn("Warning", "Failed to convert to byte[] with value: " + value + "returning default value ["
                    + ObjectUtils.toString(defaultValue) + "] as result.", e);
            result = defaultValue;
        }

        return result;
    }
}
