/*
 * Checks that getReaderFromStream skips a leading byte-order mark and decodes with the charset it
 * names. A stream without one is read as UTF-8 from its very first byte.
 */
package com.core.cbx.common.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ReadUTF8FromStreamTest {

    @Test
    public void dropsTheBomAndPicksItsCharset() throws Exception {
        assertEquals("\u00e9a", read(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xC3, (byte) 0xA9, 'a' }));
        // A big-endian UTF-16 mark, followed by a little-endian one on the next line, both decode
        // to "ab".
        assertEquals("ab", read(new byte[] { (byte) 0xFE, (byte) 0xFF, 0, 'a', 0, 'b' }));
        assertEquals("ab", read(new byte[] { (byte) 0xFF, (byte) 0xFE, 'a', 0, 'b', 0 }));
    }

    @Test
    public void readsAStreamWithoutBomAsUtf8WithNoByteLost() throws Exception {
        assertEquals("\u00e9abc", read("\u00e9abc".getBytes("UTF-8")));
        // Streams too short to hold a mark, including an empty one, lose nothing.
        assertEquals("a", read(new byte[] { 'a' }));
        assertEquals("", read(new byte[0]));
    }

    private static String read(byte[] bytes) throws Exception {
        // IOUtils.toString drains the whole reader.
        return IOUtils.toString(ReadUTF8FromStream.getReaderFromStream(new ByteArrayInputStream(bytes)));
    }
}
