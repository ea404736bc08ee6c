package com.core.cbx.common.util;

import com.core.cbx.common.exception.SystemException;
import com.core.cbx.common.logging.CNTLogger;
import com.core.cbx.common.logging.LogFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * <code>IOUtil</code> is utility extension for IO and files operations.
 *
 */
public class IOUtil {

	public static final int BUFFER = 2048;

	private static final CNTLogger LOGGER = LogFactory.getLogger(IOUtil.class);

	/**
	 * Prevents direct instantiation.
	 */
	protected IOUtil() {
	}

	/**
	 * write bytes to a specific path, it will be over-write when allow over write is true or file doesn't exist
	 * @param bytes
	 * @param path
	 * @param isAllowOverWrite
	 * @throws IOException
	 */
	public static void writeBytesToFile(byte[] bytes, String path, boolean isAllowOverWrite) throws IOException {
		// Parent directories are created before the overwrite check, so they are made even when
		// the write is then skipped. Only File.separator is recognised as a separator.
		if (StringUtils.lastIndexOf(path, File.separator) != -1) {
			String dirPath = path.substring(0, StringUtils.lastIndexOf(path, File.separator));
			File dir = new File(dirPath);
			if (!dir.exists()) {
				LOGGER.debug("create dir " + dir.getAbsolutePath());
				dir.mkdirs();
			} else {
				LOGGER.debug("directory " + dir.getAbsolutePath() + " already exists");
			}
		}

		// With overwrite disabled, an existing file is left untouched and the call returns without
		// error.
		if (new File(path).exists() && !isAllowOverWrite) {
			LOGGER.debug("file " + path + " already exists, not to overwrite.");
			return;
		}

		LOGGER.debug("writing to file " + path);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(bytes);
		} finally {
			// If the stream could not be opened, fos is null. The resulting exception is swallowed
			// here, so the opening IOException reaches the caller.
			try {
				fos.close();
			} catch (Exception e) {
				LOGGER.debug("close file outputstream has exception");
			}
		}
	}

	public static void writeBytesToFile(byte[] bytes, String path) throws IOException {
		writeBytesToFile(bytes, path, true);
	}

	/**
	 *
	 * read file into string
	 *
	 * @param path
	 * @return
	 */
	public static String readFile(String path) throws SystemException {
		try {
			// path is relative to the classpath root, and the content is read as UTF-8.
			return IOUtils.toString(IOUtil.class.getResourceAsStream("/" + path), "UTF-8");
		} catch (IOException e) {
			throw new SystemException(null, "readFile(): IOException");
		}
	}

	public static String getTempFolderPath() {
		String path = FileUtils.getTempDirectoryPath();
		// The path always ends with a separator so a file name can be appended directly.
		if (!StringUtils.endsWith(path, File.separator)) {
			path += File.separator;
		}
		return path;
	}

	/**
	 * Zip a list of bytes into one byte array.
	 * @param bytesList
	 * @return
	 * @throws IOException
	 */
	public static byte[] zip(List<byte[]> bytesList) throws IOException {
		// Null gives null; an empty list gives a valid archive with no entries.
		if (bytesList == null) {
			return null;
		}

		ZipOutputStream zipStream = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {
			baos = new ByteArrayOutputStream();
			zipStream = new ZipOutputStream(baos);
			byte[] tmpBuffer;// Byte array to save the temporary data read
			int count = 0;
			for (int i = 0; i < bytesList.size(); i++) {
				byte[] b = bytesList.get(i);
				zipStream.setMethod(ZipOutputStream.DEFLATED);
				tmpBuffer = new byte[BUFFER];
				bais = new ByteArrayInputStream(b);
				// Entries are named "0", "1", and so on in list order. unzip relies on archive
				// order, so a round trip keeps the list order.
				zipStream.putNextEntry(new ZipEntry(String.valueOf(i)));
				while ((count = bais.read(tmpBuffer, 0, BUFFER)) != -1) {
					zipStream.write(tmpBuffer, 0, count);
				}
				zipStream.closeEntry();
			}
			// finish() writes the end of the archive; without it the returned bytes would not be a
			// complete zip.
			zipStream.finish();
			return baos.toByteArray();
		} finally {
			IOUtils.closeQuietly(bais);
			IOUtils.closeQuietly(zipStream);
			IOUtils.closeQuietly(baos);
		}
	}

	/**
	 * Unzip a byte array into of list of bytes.
	 * @param bytes
	 * @return
	 * @throws IOException
	 */
	public static List<byte[]> unzip(byte[] bytes) throws IOException {
		if (bytes == null) {
			return null;
		}

		ByteArrayInputStream bais = null;
		ZipInputStream zipInputStream = null;
		ByteArrayOutputStream baos = null;

		List<byte[]> result = new ArrayList<byte[]>();

		byte[] tmpBuffer;// Byte array to save the temporary data read
		int count = 0;
		ZipEntry entry;
		try {
			bais = new ByteArrayInputStream(bytes);
			zipInputStream = new ZipInputStream(bais);
			// Entry names are ignored; results follow archive order.
			while ((entry = zipInputStream.getNextEntry()) != null) {
				baos = new ByteArrayOutputStream();
				tmpBuffer = new byte[BUFFER];
				while ((count = zipInputStream.read(tmpBuffer, 0, BUFFER)) != -1) {
					baos.write(tmpBuffer, 0, count);
				}
				result.add(baos.toByteArray());
				zipInputStream.closeEntry();
			}

		} finally {
			IOUtils.closeQuietly(baos);
			IOUtils.closeQuietly(bais);
			IOUtils.closeQuietly(zipInputStream);
		}
		return result;
	}

	/**
	 * Serialize an object.
	 * @param object
	 * @return the serialized bytes, or null on failure
	 */
	public static byte[] serialize(Object object) {
		// Null input and IOException both give null, so callers cannot tell them apart.
		if (null == object) {
			LOGGER.info("Cannot serialize a null Object");
			return null;
		}
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(baos);
			objectOutputStream.writeObject(object);
			return baos.toByteArray();
		} catch (IOException e) {
			LOGGER.warn("WARN", "IOException when serializing Object.", e);
		} finally {
			IOUtils.closeQuietly(objectOutputStream);
			IOUtils.closeQuietly(baos);
		}
		return null;
	}

	/**
	 * Deserialize an object.
	 *
	 * @param objectByte
	 * @return Object, or null on failure
	 */
	public static Object deserialize(byte[] objectByte) {
		// A null return means null input, a failed read, or a serialized null.
		if (null == objectByte) {
			LOGGER.info("Cannot deserialize a null objectByte");
			return null;
		}
		ObjectInputStream objectInputStream = null;
		try {
			objectInputStream = new ObjectInputStream(new ByteArrayInputStream(objectByte));
			return objectInputStream.readObject();
		} catch (IOException e) {
			LOGGER.warn("WARN", "IOException when deserializing objectByte", e);
		} catch (ClassNotFoundException e) {
			LOGGER.warn("WARN", "ClassNotFoundException when deserializing objectByte", e);
		} finally {
			IOUtils.closeQuietly(objectInputStream);
		}
		return null;
	}
}
