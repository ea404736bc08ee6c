/*
 * Checks that a LoggingStopWatch reports zero until stopped and that stop writes one performance
 * line with type, tag, user and elapsed milliseconds.
 */
package com.core.cbx.common.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggingStopWatchTest {

    @Test
    public void stopLogsTheElapsedTime() throws Exception {
        StringWriter out = new StringWriter();
        // Captures the logger named after LoggingStopWatch, which stop writes to.
        Logger.getLogger(LoggingStopWatch.class).addAppender(new WriterAppender(new PatternLayout("%m%n"), out));
        LoggingStopWatch watch = new LoggingStopWatch("Doc", "open", "alice");
        assertEquals(0, watch.elapse());
        watch.start();
        // Zero is still reported right after start, before stop.
        assertEquals(0, watch.elapse());
        Thread.sleep(20);
        watch.stop();

        assertTrue(watch.elapse() >= 20);
        // The logged time must equal elapse(), which must cover the 20 ms sleep.
        assertEquals("PERFORMANCE - type[Doc] tag[open] user[alice] time[" + watch.elapse() + "]\n", out.toString());
    }
}
