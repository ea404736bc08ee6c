/*
 * Checks that FreemarkerUtil renders greeting.ftl with a model and that two renders running at the
 * same time on different threads each return their own output.
 */
package com.core.cbx.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class FreemarkerUtilTest {

    @Test
    public void rendersATemplateFromTheTemplateFolder() throws Exception {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("name", "Ann");
        model.put("items", Arrays.asList("a", "b"));
        // Items are joined with ", " after the name. With an empty list that part is left out, as
        // the later checks show.
        assertEquals("Hello Ann, a, b!\n", FreemarkerUtil.processTemplateIntoString("greeting.ftl", model));
    }

    @Test(timeout = 10000)
    public void threadsRenderingAtOnceEachGetTheirOwnOutput() throws Exception {
        final CountDownLatch rendering = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final Map<String, Object> slow = new HashMap<String, Object>();
        slow.put("items", Collections.emptyList());
        // The toString called while rendering the name signals that rendering has begun, then
        // blocks until released, leaving the slow render paused midway.
        slow.put("name", new Object() {
            @Override
            public String toString() {
                rendering.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return "Slow";
            }
        });
        FutureTask<String> slowResult = new FutureTask<String>(() -> FreemarkerUtil.processTemplateIntoString("greeting.ftl", slow));
        new Thread(slowResult).start();
        // Waits until the slow thread is inside the template.
        rendering.await();

        Map<String, Object> fast = new HashMap<String, Object>();
        fast.put("name", "Fast");
        fast.put("items", Collections.emptyList());
        // This render must finish while the other is paused. If calls shared one lock, it would
        // block, and the timeout reports that.
        assertEquals("Hello Fast!\n", FreemarkerUtil.processTemplateIntoString("greeting.ftl", fast));
        release.countDown();
        // FutureTask.get rethrows any failure of the slow render, wrapped in ExecutionException.
        assertEquals("Hello Slow!\n", slowResult.get());
    }
}
