package com.core.cbx.common.convert;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * To convert input to String likes: <br>
 * <li>1.If the input is byte[],decode it with "UTF-8" Encoding.</li><br>
 * <li>2.else, process the input by ObjectUtils.toString(Object).</li><br>
 * <li>3.get the result of steps 1 or 2,call {@link StringUtils} trim() to delete spaces.</li><br>
 * The method {@link #doConvert(Object, String)} is encapsulate method {@link #doConvert(Object)}, and add exception
 * handle.
 */
public class StringConverter implements Converter<String> {

    private final CNTLogger logger = LogFactory.getLogger(getClass());

    @Override
    public String doConvert(Object value) {
        String result = null;

        if (value == null) {
            return result;
        }

        if (value instanceof String) {
            // Trimming turns a whitespace-only string into "".
            return StringUtils.trim((String) value);
        }

        // 字节数组类型使用UTF-8进行解码.
        if (value instanceof byte[]) {
            try {
                // Bytes are decoded as UTF-8, the encoding ByteArrayConverter uses. The text is
                // then trimmed, so padded content does not round-trip exactly.
                value = new String((byte[]) value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Failed to convert the value to String type with value: " + value, e);
            }

            return StringUtils.trim((String) value);
        }

        // value is non-null here, so this is value.toString(). The result is null only if toString
        // itself returns null.
        result = ObjectUtils.toString(value);

        if (result == null) {
            throw new RuntimeException("Failed to convert value to String type with value: " + value);
        }

        return StringUtils.trim(result);
    }

    @Override
    public String doConvert(Object value, String defaultValue) {
        String result = null;

        if (value == null) {
            return defaultValue;
        }

        // Only "" maps to the default. A whitespace-only string goes through doConvert and comes
        // back as "" after trimming, not as defaultValue.
        if (value instanceof String && StringUtils.isEmpty((String) value)) {
            return defaultValue;
        }

        try {
            result = doConvert(value);
        } catch (Exception e) {
            logger.warn("Warning", "Failed to convert to String with value: " + value + " returning default value [" + defaultValue + "] as result.");
            result = defaultValue;
        }

        return result;
    }

}
