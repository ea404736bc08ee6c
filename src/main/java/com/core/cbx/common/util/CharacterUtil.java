package com.core.cbx.common.util;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;

public final class CharacterUtil {

    public static final int BUFFER = 2048;

    public static final String EMPTY = "";

    public static final String UNDER_SCORE = "_";

    public static final String LINE_BREAK = "\n";

    public static final String[][] SQL_STRING_KEY_VALUE_PAIRS = { { "'", "''" }, };

    public static final String[][] XML_DISPLAY_KEY_VALUE_PAIRS = { { "\n", "&#10;" }, //LF, line feed
            { "\n", "&#xA;" }, //Line Feed
            { "\n", "&ent;" }, { "\r\n", "&#10;" }, { "\r", "&#10;" }, //CR, carriage return
            { "&", "&amp;" }, { "<", "&lt;" }, { ">", "&gt;" }, { "\"", "&quot;" }, { "'", "&apos;" }, };

    public static final String[][] COMMA_KEY_VALUE_PAIRS = { { "&comma;", "," }, { "&amp;", "&" }, };

    private static final String[][] OPERAND_KEY_VALUE_PAIRS = { { "&", "&amp;" }, // this needs to be the first one
            { "'", "&apos;" }, };

    private final static CNTLogger LOGGER = LogFactory.getLogger(CharacterUtil.class);

    private CharacterUtil() {
    }

    /**
     * Replace String pairs in original String to the String pair in target
     * @param isEncoding: true - encoding, false - decoding
     * @param orig The String that needs to be converted
     * @param target Get the original String to the target String pair 
     */
    public static String replaceStringPairs(boolean isEncoding, String orig, String[][] target) {
        // Null or empty input gives "" rather than null.
        if (isEmpty(orig)) {
            return EMPTY;
        }
        int i = 0;
        int j = 0;
        // subJ picks the column that is searched: 0 when encoding, 1 when decoding. The other
        // column is what gets written out.
        int subJ = isEncoding ? 0 : 1;
        StringBuffer result = new StringBuffer();
        for (; i < orig.length(); i++) {
            // Pairs are tried in array order and the first match wins. So with
            // XML_DISPLAY_KEY_VALUE_PAIRS, encoding "\n" always gives "&#10;", while decoding
            // accepts all three newline forms.
            for (j = 0; j < target.length; j++) {
                String[] keyValuePair = target[j];
                if (orig.regionMatches(i, keyValuePair[subJ], 0, keyValuePair[subJ].length())) {
                    result.append(keyValuePair[isEncoding ? 1 : 0]);
                    // Skips the rest of the matched key. Output is never rescanned, so an "&"
                    // produced by "&amp;" is not escaped again, and "\r\n" becomes a single
                    // "&#10;".
                    i += keyValuePair[subJ].length() - 1;
                    break;
                }
            }
            // j only reaches target.length when no pair matched, and then the character is copied
            // unchanged.
            if (j >= target.length) {
                result.append(orig.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Replace single characters in original String, matched by the first character of the pair
     * @param isEncoding: true - encoding, false - decoding
     * @param orig The String that needs to be converted
     * @param target Get the original String to the target String pair 
     */
    public static String replaceCharPairs(boolean isEncoding, String orig, String[][] target) {
        if (isEmpty(orig)) {
            return EMPTY;
        }
        int i = 0;
        int j = 0;
        int subJ = isEncoding ? 0 : 1;
        StringBuffer result = new StringBuffer();
        for (; i < orig.length(); i++) {
            for (j = 0; j < target.length; j++) {
                String[] keyValuePair = target[j];
                // Only the first character of the searched column is compared, so a
                // multi-character key matches on its first character alone.
                if (orig.charAt(i) == keyValuePair[subJ].charAt(0)) {
                    result.append(keyValuePair[isEncoding ? 1 : 0]);
                    break;
                }
            }
            if (j >= target.length) {
                result.append(orig.charAt(i));
            }
        }
        return result.toString();
    }

    public static String defaultString(String orig) {
        return orig == null ? EMPTY : orig;
    }

    public static boolean isEmpty(String orig) {
        return orig == null || orig.length() == 0;
    }

    public static String encodeXML(String toEncode) {
        return replaceStringPairs(true, toEncode, XML_DISPLAY_KEY_VALUE_PAIRS);
    }

    public static String decodeXML(String toDecode) {
        return replaceStringPairs(false, toDecode, XML_DISPLAY_KEY_VALUE_PAIRS);
    }

    public static String replace(String orig, String beReplaced, String target) {

        int i = 0;
        int j = 0;

        StringBuffer result = new StringBuffer();

        if (orig != null) {
            // An empty beReplaced leaves orig unchanged instead of looping forever. Matches are
            // non-overlapping and found left to right, e.g. replace("aaa", "aa", "b") gives "ba".
            // A null orig gives "".
            while (beReplaced.length() > 0 && (i = orig.indexOf(beReplaced, j)) >= 0) {
                result.append(orig.substring(j, i));
                result.append(target);
                j = i + beReplaced.length();
            }
            result.append(orig.substring(j));
        }

        return result.toString();
    }

    /**
     * @param str1
     * @param str2
     * @return
     */
    public static boolean equalsIgnoreNull(String str1, String str2) {
        // Null and "" count as equal; two nulls are equal through StringUtils.equals.
        if ((str1 == null && CharacterUtil.EMPTY.equals(str2)) || (str2 == null && CharacterUtil.EMPTY.equals(str1))) {
            return true;
        }
        return StringUtils.equals(str1, str2);
    }

    /**
     * @param string
     * @param separator
     */
    public static List<String> splitToArrayList(String string, String separator) {
        List<String> result = new ArrayList<String>();
        if (StringUtils.isNotEmpty(string)) {
            // StringUtils.split treats separator as a set of characters and drops empty tokens, so
            // "a,,b" with "," gives [a, b]. Null or empty input gives an empty list.
            String[] resultArray = StringUtils.split(string, separator);
            for (int i = 0; i < resultArray.length; i++) {
                result.add(resultArray[i]);
            }
        }
        return result;
    }

    public static boolean isEmail(String str) {
        boolean matches;
        try {
            // The last domain label must be 2 to 4 letters or digits, so longer top-level labels
            // fail.
            matches = str.matches("^([a-zA-Z0-9]+[\\.|\\-|_]?)++\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})$");
        } catch (PatternSyntaxException e) {
            matches = false;
        }
        return matches;
    }

    public static String trimCommaSpace(String original) {
        // For example, "a , b" becomes "a,b".
        return original.replaceAll("[\\s]*,[\\s]*", ",");
    }

    /**
     * Whitelist characters: 0..9a..zA..Z,.;'[]-={}~!@#$%^&()_+ 
     * Replace everything else with an underscore
     *  
     * @param input The original filename
     * 
     * @return The escaped filename, with any unwhitelisted characters
     * as an underscore 
     */
    public static String escapeFileName(String input) {
        StringBuffer escapedName = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // isLetterOrDigit and isSpaceChar also keep non-ASCII letters, digits and spaces.
            // Characters such as '/', '\\' and ':' become "_".
            if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || ",.;'[]-={}~!@#$%^&()_+".indexOf(c) >= 0) {
                escapedName.append(c);
            } else {
                escapedName.append(UNDER_SCORE);
            }
        }
        return escapedName.toString();
    }

    /**
     * Escape character that will be converted for search parameter
     * 
     * & -- &amp;
     * ' -- &apos;
     * 
     * @param keyword 
     * @return converted search parameter
     */
    public static String escapeSearchOperand(String keyword) {
        //if keyword is null, will not need to escape
        return keyword == null ? null : replaceCharPairs(true, keyword, OPERAND_KEY_VALUE_PAIRS);
    }

    /**
     * Unescape character that will be converted for search parameter
     * 
     * &amp;   -- &
     * &apos;     -- '
     * 
     * @param unescapedKeyword 
     * @return displayed parameter
     */
    public static String unescapeSearchOperand(String unescapedKeyword) {
        //if unescapedKeyword is null, won't do unescape
        return unescapedKeyword == null ? null : replaceStringPairs(false, unescapedKeyword, OPERAND_KEY_VALUE_PAIRS);
    }

    /**
     * Join the given words with the given separator
     * 
     * @param words
     * @param split
     * @return
     */
    public static String getStringArrayAsString(String[] words, String split) {
        StringBuffer sb = new StringBuffer();
        // The separator goes only between elements; an empty array gives "".
        for (int i = 0; i < words.length; i++) {
            sb.append(words[i]);
            if (i < words.length - 1) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * escape single quotes
     *
     * single quote to two single quote
     *
     * @return escaped string
     */
    public static String escapeSingleQuote(String orig) {
        //if orig is null, won't do escape
        return orig == null ? null : replaceCharPairs(true, orig, SQL_STRING_KEY_VALUE_PAIRS);
    }

    /**
     * Check Number of Bytes in the Byte Order Mark
     * 00 00 FE FF - UTF-32, big-endian
     * FF FE 00 00 - UTF-32, little-endian
     * FE FF - UTF-16, big-endian
     * FF FE - UTF-16, little-endian
     * EF BB BF - UTF-8
     */
    public static int getSkippedBOMBytes(byte[] bytes) {
        int skippedBOMBytes = 0;
        // Missing positions are -1, which no mark byte equals, so a short array never matches a
        // longer mark.
        int firstByte = bytes.length > 0 ? bytes[0] & 0xFF : -1;
        int secondByte = bytes.length > 1 ? bytes[1] & 0xFF : -1;
        int thirdByte = bytes.length > 2 ? bytes[2] & 0xFF : -1;
        int fourthByte = bytes.length > 3 ? bytes[3] & 0xFF : -1;

        //check for UTF-32, big-endian
        if ((firstByte == 0x00) && (secondByte == 0x00) && (thirdByte == 0xFE) && (fourthByte == 0xFF)) {
            skippedBOMBytes = 4;
        }
        //check for UTF-8
        else if ((firstByte == 0xEF) && (secondByte == 0xBB) && (thirdByte == 0xBF)) {
            skippedBOMBytes = 3;
        }
        //check for UTF-32, little-endian
        else if ((firstByte == 0xFF) && (secondByte == 0xFE) && (thirdByte == 0x00) && (fourthByte == 0x00)) {
            // This check must come before the UTF-16 one below. FF FE also starts the UTF-32
            // little-endian mark, which would otherwise lose only 2 bytes.
            skippedBOMBytes = 4;
        }
        //check for UTF-16, big-endian
        //check for UTF-16, little-endian
        else if (((firstByte == 0xFE) && (secondByte == 0xFF)) || ((firstByte == 0xFF) && (secondByte == 0xFE))) {
            skippedBOMBytes = 2;
        }

        // Gives 0 when no mark is recognised.
        return skippedBOMBytes;
    }

    /**
     * Remove Byte Order Mark bytes (if relevant)
     * 00 00 FE FF - UTF-32, big-endian
     * FF FE 00 00 - UTF-32, little-endian
     * FE FF - UTF-16, big-endian
     * FF FE - UTF-16, little-endian
     * EF BB BF - UTF-8
     */
    public static byte[] removeBOMBytes(byte[] bomBytes) {
        byte[] withoutBOMBytes = null;
        int skippedBOMBytes = getSkippedBOMBytes(bomBytes);
        // Without a mark the same array instance is returned; with one, a shorter copy.
        if (skippedBOMBytes > 0) {
            withoutBOMBytes = new byte[bomBytes.length - skippedBOMBytes];
            System.arraycopy(bomBytes, skippedBOMBytes, withoutBOMBytes, 0, bomBytes.length - skippedBOMBytes);
        } else {
            withoutBOMBytes = bomBytes;
        }
        return withoutBOMBytes;
    }

    /**
     * Separate the words by capital letter with underscore
     * 
     * "CNTILineId" -- "CNTI_Line_Id"
     * "cntiLineId" -- "cnti_Line_Id"
     * @param original
     * @return
     */
    public static String separateWordsByCapitalLetterWithUnderscore(String original) {
        String[] wordSequences = splitByCapitalLetter(original);
        return StringUtils.join(wordSequences, UNDER_SCORE);
    }

    /**
     * Join the underscore separated words, capitalizing all but the first
     * 
     * "CNTI_Line_Id -- "cntiLineId" 
     * 
     * @param original
     * @return
     */
    public static String joinUnderscoreSeparatedWordsByCapitalLetter(String original) {
        StringBuffer matchedName = new StringBuffer();
        String[] wordSequences = StringUtils.split(original, UNDER_SCORE);
        if (wordSequences.length > 0) {
            // The first word is lower-cased whole and the rest are capitalized, so "CNTI_Line_Id"
            // gives "cntiLineId". Repeated underscores are collapsed by StringUtils.split.
            matchedName.append(wordSequences[0].toLowerCase());
        }
        for (int i = 1; i < wordSequences.length; i++) {
            matchedName.append((StringUtils.capitalize(wordSequences[i].toLowerCase())));
        }
        return matchedName.toString();
        
    }

    /**
     * Split the string to words by the position which changes letter from 
     *          lower case to upper case
     *          
     * "CNTILineId" -- "CNTI", "Line", "Id"
     * "cntiLineId" -- "cnti", "Line", "Id"
     *  
     * considered acronyms
     * 
     * @param word
     * @return
     */
    public static String[] splitByCapitalLetter(String word) {
        if (StringUtils.isEmpty(word)) {
            return new String[0];
        }
        List<String> split = new ArrayList<String>();
        // index of word beginning
        int index = 0;
        // end of word
        int end = word.length();
        int i = 1;
        // Starts at 1 so a leading capital never produces an empty first word.
        for (i = 1; i < end; i++) {
            // Only ASCII A-Z count as capitals.
            if (CharUtils.isAsciiAlphaUpper(word.charAt(i))) {
                if (index == i) {
                    split.add(word.substring(i, i + 1));
                    index = i + 1;
                } else {
                    // check for consecutive upper-case letters meaning acronym
                    if (!CharUtils.isAsciiAlphaUpper(word.charAt(i - 1))) {
                        // A change from lower to upper case ends the current word, e.g. "cntiLine"
                        // splits before 'L'.
                        split.add(word.substring(index, i));
                        index = i;
                    } else if (end > i + 1 && !CharUtils.isAsciiAlphaUpper(word.charAt(i + 1))) {
                        // the acronym ends before this capital letter, which starts a new word
                        split.add(word.substring(index, i));
                        // For example, "CNTILineId" yields "CNTI" here, then "Line" and "Id".
                        index = i;
                    }
                }
            }
        }
        // The remainder after the last break becomes the final word.
        if (index < word.length()) {
            split.add(word.substring(index));
        }
        return split.toArray(new String[0]);
    }

    /**
     * Splits each line at the last separator within its first length+1 characters and keeps the
     * separator at the end of the line. For example, "aa,bb,cc" with "," and 4 gives
     * "aa,\nbb,\ncc\n". Every output line, the last included, ends with "\n".
     */
    public static String wrapLine(String str, String split, int length) throws IOException {
        StringBuffer sb = new StringBuffer();
        String head = "";
        StringReader stringReader = null;
        BufferedReader bufferedReader = null;
        try {
            stringReader = new StringReader(str);
            bufferedReader = new BufferedReader(stringReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                while (line.length() > length) {
                    head = "";
                    //find the last separator in the specified length substring
                    int index = StringUtils.lastIndexOf(line, split, length);
                    // With no separator in reach, the rest of the line is kept whole even though
                    // it is longer than length.
                    if (index == -1) {
                        LOGGER.warn("wrapLine()", "can't not find the separator: " + split);
                        break;
                    } else {
                        head = StringUtils.substring(line, 0, index + 1);
                        line = StringUtils.substring(line, index + 1, line.length());
                        sb.append(head);
                        sb.append(LINE_BREAK);
                    }
                }
                sb.append(line);
                sb.append(LINE_BREAK);
            }
        } catch (IOException e) {
            LOGGER.error("wrapLine()", "IO Exception occured", e);
            throw e;
        } finally {
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(stringReader);
        }
        return sb.toString();
    }

}
