/*
 * Pins down how each converter maps strings, numbers, booleans and byte arrays to its target type.
 * Across the one-argument doConvert calls, blank text gives null and unusable values throw. The
 * two-argument form returns the given default in place of failing.
 */
package com.core.cbx.common.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.Test;

public class ConvertersTest {

    @Test
    public void convertsToBigDecimal() {
        BigDecimalConverter converter = new BigDecimalConverter();
        // Surrounding whitespace is trimmed and the written scale is kept, which matters because
        // BigDecimal.equals compares scale.
        assertEquals(new BigDecimal("1.50"), converter.doConvert(" 1.50 "));
        assertEquals(new BigDecimal("2.5"), converter.doConvert(2.5d));
        // Booleans map to ONE and ZERO.
        assertEquals(BigDecimal.ONE, converter.doConvert(Boolean.TRUE));
        assertEquals(BigDecimal.ZERO, converter.doConvert(Boolean.FALSE));
        // Blank text yields null rather than an exception.
        assertNull(converter.doConvert(" "));
        assertFails(converter, "abc");
        assertFails(converter, new byte[] { 1 });
        // The default is returned both for unparsable text and for null.
        assertEquals(BigDecimal.TEN, converter.doConvert("abc", BigDecimal.TEN));
        assertEquals(BigDecimal.TEN, converter.doConvert(null, BigDecimal.TEN));
    }

    @Test
    public void convertsToBoolean() {
        BooleanConverter converter = new BooleanConverter();
        // Yes/no words are accepted after trimming.
        assertEquals(Boolean.TRUE, converter.doConvert(" yes "));
        assertEquals(Boolean.FALSE, converter.doConvert("no"));
        // Numbers map by zero versus nonzero: 2 is TRUE and 0L is FALSE.
        assertEquals(Boolean.TRUE, converter.doConvert(2));
        assertEquals(Boolean.FALSE, converter.doConvert(0L));
        assertNull(converter.doConvert(""));
        assertFails(converter, new Object());
        // The default replaces the failure seen for a plain Object just above.
        assertEquals(Boolean.TRUE, converter.doConvert(new Object(), Boolean.TRUE));
    }

    @Test
    public void convertsToLong() {
        LongConverter converter = new LongConverter();
        assertEquals(Long.valueOf(42), converter.doConvert(" 42 "));
        // A double is cut toward zero, so 4.7 becomes 4, not 5.
        assertEquals(Long.valueOf(4), converter.doConvert(4.7d));
        assertEquals(Long.valueOf(1), converter.doConvert(Boolean.TRUE));
        assertNull(converter.doConvert("\t"));
        // Text with a fraction is rejected, unlike the double 4.7 above.
        assertFails(converter, "1.5");
        assertEquals(Long.valueOf(-1), converter.doConvert("1.5", -1L));
    }

    @Test
    public void convertsToString() throws Exception {
        StringConverter converter = new StringConverter();
        assertEquals("abc", converter.doConvert(" abc "));
        // Bytes are decoded as UTF-8 and then trimmed.
        assertEquals("\u00e9t\u00e9", converter.doConvert(" \u00e9t\u00e9 ".getBytes("UTF-8")));
        assertEquals("12", converter.doConvert(12));
        assertEquals("true", converter.doConvert(Boolean.TRUE));
        assertNull(converter.doConvert(null));
        // Empty text falls back to the default, while non-empty text is trimmed and the default
        // ignored.
        assertEquals("none", converter.doConvert("", "none"));
        assertEquals("x", converter.doConvert(" x ", "none"));
    }

    @Test
    public void convertsToByteArray() throws Exception {
        ByteArrayConverter converter = new ByteArrayConverter();
        // Strings are encoded as UTF-8.
        assertArrayEquals("\u00e9".getBytes("UTF-8"), converter.doConvert("\u00e9"));
        assertNull(converter.doConvert(""));
        assertFails(converter, 12);
        byte[] defaultValue = { 9 };
        assertArrayEquals(defaultValue, converter.doConvert(12, defaultValue));
        // A byte array input comes back with the same contents, and the default is not used.
        assertArrayEquals(new byte[] { 1 }, converter.doConvert(new byte[] { 1 }, defaultValue));
    }

    /**
     * Any RuntimeException counts as the expected failure. The AssertionError from fail() is an
     * Error, so the catch cannot swallow it.
     */
    private static void assertFails(Converter<?> converter, Object value) {
        try {
            converter.doConvert(value);
            fail("expected a RuntimeException for " + value);
        } catch (RuntimeException e) {
            // expected
        }
    }
}
