/*
 * Wraps a byte stream in a character reader after sniffing up to three leading bytes for a byte
 * order mark. A UTF-8 mark is consumed. A UTF-16 mark selects big or little endian and is also
 * consumed. Any other start is pushed back, so the reader sees the stream unchanged and decodes it
 * as UTF-8.
 */
package com.core.cbx.common.io;

import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;

/**
 * 带BOM前缀的文件在通过FileReader读取的时候，其前缀会被转义为Object <EF, BB, BF>，要去掉此类无用的字符才好进行正则表达式匹配等一系列操作<br>
 * 
 * Compile: <br>
 * <FE, FF> 是UTF-16BE（UTF-16 和 Big Endian的组合）的Unicode文件的BOM<br>
 * <FF, FE> 是UTF-16LE（UTF-16 和 Little Endian的组合）的Unicode文件的BOM<br>
 * <EF, BB, BF> 是UTF8的Unicode文件的BOM<br>
 */
public final class ReadUTF8FromStream {

	private static final CNTLogger logger = LogFactory.getLogger(ReadUTF8FromStream.class);
	
	public static final String UTF_8 = "UTF-8";
	public static final String UTF_16BE = "UTF-16BE";
	public static final String UTF_16LE = "UTF-16LE";
	
	public static final byte[] BOM_UTF8		= new byte[]{ (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	public static final byte[] BOM_UTF16BE		= new byte[]{ (byte) 0xFE, (byte) 0xFF };
	public static final byte[] BOM_UTF16LE		= new byte[]{ (byte) 0xFF, (byte) 0xFE };

	private ReadUTF8FromStream() { }
	
	/**
	 * 从InputStream中读取字符流，但会自动去除掉<EF,BB,BF>前缀
	 */
	public static InputStreamReader getReaderFromStream(InputStream inputStream) {
		String defaultEncoding	= UTF_8;
		InputStreamReader reader= null;
		// A pushback capacity of three bytes is enough to return every byte the sniff may have
		// read.
		PushbackInputStream pushbackStream	= new PushbackInputStream(inputStream, BOM_UTF8.length);
		byte buffer[]			= new byte[BOM_UTF8.length];
		
		try {
			int count = pushbackStream.read(buffer, 0, BOM_UTF8.length);
			
			 // When fewer than three bytes arrive, the unfilled slots stay zero and cannot match a
			 // mark. An empty stream reads -1, so nothing is pushed back.
			 if (buffer[0] == BOM_UTF8[0] && buffer[1] == BOM_UTF8[1] && buffer[2] == BOM_UTF8[2]) {
				defaultEncoding		= UTF_8;
				//防止出现<EF,BB,BF>前缀，过滤掉输出字符会在很后的时候才能感觉到，所以还是在开头直接过滤掉比较好
				//to avoid BOM(if exist) in InputStream
			} else if (buffer[0] == BOM_UTF16BE[0] && buffer[1] == BOM_UTF16BE[1]) {
				defaultEncoding		= UTF_16BE;
				if (count > 2) {
					// Only the third byte is returned. For example, FF FE 41 00 consumes FF FE,
					// and the reader starts at 41.
					pushbackStream.unread(buffer, 2, 1);
				}
			} else if (buffer[0] == BOM_UTF16LE[0] && buffer[1] == BOM_UTF16LE[1]) {
				defaultEncoding 	= UTF_16LE;
				if (count > 2) {
					pushbackStream.unread(buffer, 2, 1);
				}
			} else if (count > 0) {
				// push back only the bytes actually read
				pushbackStream.unread(buffer, 0, count);
			}
			reader		= new InputStreamReader(pushbackStream, defaultEncoding);
		} catch (IOException e) {
			// On a read failure the error is logged and null is returned, so callers must check
			// the reader.
			logger.error("IOException: ", "Exception In ReadUTF8FromStream.java ", e);
		}

		return reader;
	}
}
