/*
 * Covers CharacterUtil's escaping, word splitting, line and list helpers, email matching and
 * byte-order-mark handling.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class CharacterUtilTest {

    @Test
    public void escapesAndUnescapes() {
        // "\r\n" becomes a single &#10;, as a lone "\n" does, and null encodes to an empty string.
        assertEquals("a&lt;b&gt; &amp; &quot;c&quot;&#10;&apos;d&apos;&#10;", CharacterUtil.encodeXML("a<b> & \"c\"\r\n'd'\n"));
        // Both the hex form &#xA; and the decimal form &#10; decode to a newline.
        assertEquals("a<b> & \"c\"\n'd'\n\n", CharacterUtil.decodeXML("a&lt;b&gt; &amp; &quot;c&quot;&#xA;&apos;d&apos;&#10;&ent;"));
        assertEquals("", CharacterUtil.encodeXML(null));
        // Only & and ' are escaped here, and null stays null, unlike encodeXML.
        assertEquals("R&amp;D &apos;x&apos;", CharacterUtil.escapeSearchOperand("R&D 'x'"));
        assertEquals("R&D 'x'", CharacterUtil.unescapeSearchOperand("R&amp;D &apos;x&apos;"));
        assertNull(CharacterUtil.escapeSearchOperand(null));
        assertEquals("it''s", CharacterUtil.escapeSingleQuote("it's"));
        // Slash and colon become underscores, while spaces, parentheses and dots are kept.
        assertEquals("a_b_c d (1).txt", CharacterUtil.escapeFileName("a/b:c d (1).txt"));
        String[][] pairs = { { "ab", "X" }, { "a", "Y" } };
        // Pairs are applied in order: "abac" turns into "Xac" and then "XYc". False maps each
        // second element back to its first.
        assertEquals("XYc", CharacterUtil.replaceStringPairs(true, "abac", pairs));
        assertEquals("abac", CharacterUtil.replaceStringPairs(false, "XYc", pairs));
        // By this result every 'a' becomes 'X' and 'b' is untouched, so the first pair claims 'a'
        // before {"a","Y"} is reached.
        assertEquals("XbXc", CharacterUtil.replaceCharPairs(true, "abac", pairs));
    }

    @Test
    public void splitsAndJoinsWords() {
        // A run of capitals stays one word until the capital that starts a lowercase word, and a
        // lowercase start is kept.
        assertArrayEquals(new String[] { "CNTI", "Line", "Id" }, CharacterUtil.splitByCapitalLetter("CNTILineId"));
        assertArrayEquals(new String[] { "cnti", "Line", "Id" }, CharacterUtil.splitByCapitalLetter("cntiLineId"));
        assertArrayEquals(new String[] { "a", "ID" }, CharacterUtil.splitByCapitalLetter("aID"));
        assertEquals(0, CharacterUtil.splitByCapitalLetter("").length);
        assertEquals("CNTI_Line_Id", CharacterUtil.separateWordsByCapitalLetterWithUnderscore("CNTILineId"));
        // Joining lowercases the whole first word and keeps the others as written.
        assertEquals("cntiLineId", CharacterUtil.joinUnderscoreSeparatedWordsByCapitalLetter("CNTI_Line_Id"));
    }

    /**
     * The timeout turns a slow isEmail on the long input below into a failure.
     */
    @Test(timeout = 5000)
    public void handlesLinesAndLists() throws Exception {
        // Width 6 breaks after "aa bb ", keeps the existing newline, and ends every line with
        // "\n".
        assertEquals("aa bb \ncc\nd\n", CharacterUtil.wrapLine("aa bb cc\nd", " ", 6));
        // A word longer than the width is left whole.
        assertEquals("abcdefgh\n", CharacterUtil.wrapLine("abcdefgh", " ", 3));
        assertEquals("a--b", CharacterUtil.replace("a..b", ".", "-"));
        assertEquals("", CharacterUtil.replace(null, ".", "-"));
        // An empty search string leaves the text unchanged.
        assertEquals("ab", CharacterUtil.replace("ab", "", "-"));
        // Empty tokens between separators are dropped.
        assertEquals(Arrays.asList("a", "b"), CharacterUtil.splitToArrayList("a,,b", ","));
        assertTrue(CharacterUtil.splitToArrayList("", ",").isEmpty());
        assertEquals("a|b", CharacterUtil.getStringArrayAsString(new String[] { "a", "b" }, "|"));
        assertEquals("a,b,c", CharacterUtil.trimCommaSpace("a , b,\tc"));
        // Null and "" count as equal, but null and "a" do not.
        assertTrue(CharacterUtil.equalsIgnoreNull(null, ""));
        assertTrue(CharacterUtil.equalsIgnoreNull("", null));
        assertFalse(CharacterUtil.equalsIgnoreNull("a", null));
        assertTrue(CharacterUtil.isEmail("first.last-1@mail.example.com"));
        assertFalse(CharacterUtil.isEmail("first@last"));
        // A 40001-character string with no @ must be rejected within the timeout.
        assertFalse(CharacterUtil.isEmail(StringUtils.repeat("ab", 20000) + "!"));
    }

    @Test
    public void findsAndRemovesBomBytes() {
        // Four-byte marks are matched before two-byte ones, so FF FE 00 00 skips 4, not 2.
        assertEquals(4, CharacterUtil.getSkippedBOMBytes(bytes(0x00, 0x00, 0xFE, 0xFF, 0x41)));
        assertEquals(4, CharacterUtil.getSkippedBOMBytes(bytes(0xFF, 0xFE, 0x00, 0x00)));
        assertEquals(3, CharacterUtil.getSkippedBOMBytes(bytes(0xEF, 0xBB, 0xBF, 0x41)));
        assertEquals(2, CharacterUtil.getSkippedBOMBytes(bytes(0xFE, 0xFF, 0x00, 0x41)));
        assertEquals(2, CharacterUtil.getSkippedBOMBytes(bytes(0xFF, 0xFE, 0x41, 0x00)));
        assertEquals(0, CharacterUtil.getSkippedBOMBytes(bytes(0x41, 0x42, 0x43, 0x44)));
        // A two-byte input holding only the mark is still recognised.
        assertEquals(2, CharacterUtil.getSkippedBOMBytes(bytes(0xFF, 0xFE)));
        assertArrayEquals(bytes(0x41), CharacterUtil.removeBOMBytes(bytes(0xEF, 0xBB, 0xBF, 0x41)));
        byte[] plain = bytes(0x41, 0x42, 0x43, 0x44);
        // Without a mark the same array instance comes back.
        assertSame(plain, CharacterUtil.removeBOMBytes(plain));
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 0xFF is stored as -1.
            result[i] = (byte) values[i];
        }
        return result;
    }
}
