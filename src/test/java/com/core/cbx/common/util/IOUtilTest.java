/*
 * Checks IOUtil's file writing, resource reading, zip round trips, Java serialization and
 * temporary folder path.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilTest {

    /**
     * JUnit deletes this folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesFilesIntoNewFoldersAndKeepsExistingOnesWhenAsked() throws Exception {
        String path = folder.getRoot().getPath() + File.separator + "a" + File.separator + "b" + File.separator + "f.bin";
        // The folders a and b do not exist yet and are created.
        IOUtil.writeBytesToFile(new byte[] { 1 }, path);
        // False keeps the existing file, so its content stays 1. True replaces it.
        IOUtil.writeBytesToFile(new byte[] { 2 }, path, false);
        assertArrayEquals(new byte[] { 1 }, FileUtils.readFileToByteArray(new File(path)));
        IOUtil.writeBytesToFile(new byte[] { 3 }, path, true);
        assertArrayEquals(new byte[] { 3 }, FileUtils.readFileToByteArray(new File(path)));
    }

    @Test
    public void readsZipsAndSerializes() throws Exception {
        // Reads a resource by name as text.
        assertEquals("caf\u00e9\n", IOUtil.readFile("sample.txt"));

        // A 5000-byte block and an empty entry check that size and empties survive, with count and
        // order kept.
        List<byte[]> entries = Arrays.asList(new byte[5000], "abc".getBytes("UTF-8"), new byte[0]);
        List<byte[]> unzipped = IOUtil.unzip(IOUtil.zip(entries));
        assertEquals(3, unzipped.size());
        for (int i = 0; i < entries.size(); i++) {
            assertArrayEquals(entries.get(i), unzipped.get(i));
        }
        // A null list zips to null.
        assertNull(IOUtil.zip(null));

        assertEquals(Arrays.asList("x", 1), IOUtil.deserialize(IOUtil.serialize(Arrays.asList("x", 1))));
        // A plain Object is not Serializable, and two random bytes are no serialized stream; both
        // give null rather than an exception.
        assertNull(IOUtil.serialize(new Object()));
        assertNull(IOUtil.deserialize(new byte[] { 1, 2 }));
        // The path ends with the separator, so a file name can be appended directly.
        assertTrue(IOUtil.getTempFolderPath().endsWith(File.separator));
    }
}
