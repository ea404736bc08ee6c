/*
 * Checks that classes and resources are looked up through the current thread's context class
 * loader.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class ClassResourceLoaderTest {

    @Test
    public void loadsThroughTheContextClassLoader() throws Exception {
        assertEquals(XmlUtil.class, ClassResourceLoader.getClass("com.core.cbx.common.util.XmlUtil"));
        assertTrue(ClassResourceLoader.getResource("sample.txt").toString().endsWith("sample.txt"));
        // A missing resource gives null, not an exception.
        assertNull(ClassResourceLoader.getResource("missing.txt"));

        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        URL folder = ClassResourceLoaderTest.class.getResource("/template/");
        // With a null parent, the new loader sees only the template folder. Finding greeting.ftl
        // at its root shows the context loader is the one asked.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { folder }, null));
        try {
            assertTrue(ClassResourceLoader.getResource("greeting.ftl").toString().endsWith("template/greeting.ftl"));
        } finally {
            // Restores the loader so other code on this thread is unaffected.
            thread.setContextClassLoader(original);
        }
    }
}
