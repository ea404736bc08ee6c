/*
 * Converts byte arrays to lowercase hex text and back, at two characters per byte. byte2hex masks
 * and pads each byte, and hex2byte merges each character pair in uniteBytes.
 */
package com.core.cbx.common.util;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

public final class ByteArrayHexUtil {
	
	private static final CNTLogger logger = LogFactory.getLogger(ByteArrayHexUtil.class);
	
	private ByteArrayHexUtil() {
	}

	// Test Purpose
	public static void main(String[] args) {
		String doc = "setup:OpenDocAction:1329976669954";
		String hexString = byte2hex(doc.getBytes());
		logger.info("doc" + doc + "\n hex " + hexString + "\n doc " + new String(hex2byte(hexString)));
	}

	// convert bytes to hex string
	public static String byte2hex(byte[] b) {
		String stmp = "";

		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0XFF);
			// Padding keeps each byte two characters wide: 0x0A gives "a", which is written as
			// "0a".
			sb.append(stmp.length() == 1 ? ("0" + stmp) : stmp);// 0XFF = 255 (dec) = 11111111 (binary)
		}
		return sb.toString();
	}

	// convert hex bytes to byte array
	public static byte[] hex2byte(String hexString) {
		byte[] bytes = hexString.getBytes();
		// An odd-length input drops its last character.
		int z = bytes.length / 2;
		byte[] result = new byte[z];
		for (int i = 0; i < z; i++) {
			result[i] = uniteBytes(bytes[i * 2], bytes[i * 2 + 1]);
		}
		return result;
	}

	private static byte uniteBytes(byte src1, byte src2) {
		Byte b0 = Byte.decode("0X" + new String(new byte[] { src1 }));
		// The first digit moves into the high nibble, so XOR fills the low one: '4','1' gives 0x40
		// ^ 0x01 = 0x41.
		b0 = (byte) (b0.byteValue() << 4);
		Byte b1 = Byte.decode("0X" + new String(new byte[] { src2 }));
		return (byte) (b0 ^ b1);
	}

}
