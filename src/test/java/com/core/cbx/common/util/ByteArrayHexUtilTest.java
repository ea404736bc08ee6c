/*
 * Checks that byte2hex and hex2byte are inverse over all 256 byte values, and what main logs.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ByteArrayHexUtilTest {

    @Test
    public void roundTripsEveryByteValue() {
        byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        String hex = ByteArrayHexUtil.byte2hex(bytes);
        // Each byte becomes two lowercase hex digits, so 256 bytes give 512 characters. The slices
        // cover bytes 0–1, 127–128 (the signed wrap) and 254–255.
        assertEquals("00017f80feff", hex.substring(0, 4) + hex.substring(254, 258) + hex.substring(508));
        assertArrayEquals(bytes, ByteArrayHexUtil.hex2byte(hex));
        // Uppercase hex digits are accepted too.
        assertArrayEquals(new byte[] { (byte) 0xAB }, ByteArrayHexUtil.hex2byte("AB"));
    }

    @Test
    public void mainLogsTheRoundTrip() {
        StringWriter out = new StringWriter();
        Logger.getLogger(ByteArrayHexUtil.class).addAppender(new WriterAppender(new PatternLayout("%m%n"), out));
        ByteArrayHexUtil.main(new String[0]);
        String doc = "setup:OpenDocAction:1329976669954";
        // main logs the sample text, its hex form, and the text decoded back from that hex.
        assertEquals("doc" + doc + "\n hex " + ByteArrayHexUtil.byte2hex(doc.getBytes()) + "\n doc " + doc + "\n", out.toString());
    }
}
