/*
 * Checks that CNTLogger lines reach log4j with the expected level and text, that a domain set for
 * the current thread also sends lines to that domain's own repository, and that loggers are cached
 * one per name under concurrent access. Domain state lives in LogFactory and in its context
 * values, so each test clears it afterwards.
 */
package com.core.cbx.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

public class LoggingTest {

    private static final String NAME = "logging.test";

    /**
     * Runs after each test and removes the thread's user domain and the domain context value, so
     * later tests log only through the main loggers.
     */
    @After
    public void clearDomain() {
        LogFactory.clearUserDomainForLogger();
        LogFactory.getInstance().removeContextValue(LogConstants.KEY_DOMAIN_ID);
    }

    @Test
    public void linesCarryTheTextOrTheKeyAndDescription() {
        CNTLogger logger = LogFactory.getLogger(LoggingTest.class);
        Logger log4jLogger = Logger.getLogger(LoggingTest.class);
        // Capturing the log4j logger of the same class works because the CNTLogger writes through
        // it.
        StringWriter out = capture(log4jLogger);

        // isDebugEnable follows the log4j level at once, as the switch to DEBUG shows.
        log4jLogger.setLevel(Level.INFO);
        logger.debug("hidden");
        assertFalse(logger.isDebugEnable());
        log4jLogger.setLevel(Level.DEBUG);
        assertTrue(logger.isDebugEnable());
        logger.debug("shown");
        logger.info("plain");
        // Keyed calls format their text as "Message: key; Description: text".
        logger.warn("W1", "careful");
        // PatternLayout ignores throwables, so WriterAppender writes the exception and its stack
        // frames after the line.
        logger.error("E1", "broken", new IllegalStateException("boom"));
        logger.fatal("F1", "dead");

        String expected = "DEBUG shown\nINFO plain\nWARN Message: W1; Description: careful\n"
                + "ERROR Message: E1; Description: broken\njava.lang.IllegalStateException: boom\n";
        // The stack frames in the middle vary, so only the prefix and the final fatal line are
        // compared.
        assertTrue(out.toString(), out.toString().startsWith(expected));
        assertTrue(out.toString().endsWith("FATAL Message: F1; Description: dead\n"));
    }

    @Test
    public void domainLinesAlsoReachTheDomainRepository() {
        // Domains set up with a properties file and without one get different root appenders, as
        // the pattern checks below show. The one without a file gets a pattern naming the domain.
        LogFactory.getInstance().initDomain(Arrays.asList("own", "other"), "domain_given_log4j.properties");
        LogFactory.getInstance().initDomain(Collections.singletonList("plain"), null);
        assertEquals("own own %m%n", pattern(domainRoot("own")));
        assertEquals("given other %m%n", pattern(domainRoot("other")));
        assertTrue(pattern(domainRoot("plain")).contains("[plain]"));

        CNTLogger logger = LogFactory.getLogger(NAME);
        StringWriter plain = capture(domainRoot("plain"));
        StringWriter own = capture(domainRoot("own"));
        StringWriter main = capture(Logger.getLogger(NAME));
        // Registering the domain for this thread makes the next line go to the "plain" domain root
        // as well as the main logger. The "own" domain stays silent.
        LogFactory.registerUserDomainForLogger("plain");
        logger.warn("K", "for plain");

        assertEquals("WARN Message: K; Description: for plain\n", plain.toString());
        assertEquals(plain.toString(), main.toString());
        assertEquals("", own.toString());

        // After clearing, the "plain" domain capture gains nothing new.
        LogFactory.clearUserDomainForLogger();
        logger.warn("K", "for main");
        assertEquals("WARN Message: K; Description: for plain\n", plain.toString());
    }

    @Test
    public void threadsFetchingLoggersAtOnceShareOneLoggerPerName() throws Exception {
        // Four threads each fetch the same 20000 names in the same order at once. Two instances
        // created for one name would show up as a mismatch below.
        final CNTLogger[][] fetched = new CNTLogger[4][20000];
        Thread[] threads = new Thread[fetched.length];
        for (int t = 0; t < threads.length; t++) {
            final CNTLogger[] own = fetched[t];
            threads[t] = new Thread(() -> {
                for (int i = 0; i < own.length; i++) {
                    own[i] = LogFactory.getLogger(NAME + ".race" + i);
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        for (CNTLogger[] own : fetched) {
            for (int i = 0; i < own.length; i++) {
                // assertSame requires the very instance every thread received.
                assertSame(LogFactory.getLogger(NAME + ".race" + i), own[i]);
            }
        }
    }

    /**
     * Sets the domain id only while fetching the logger and removes it in finally, so no context
     * value leaks. Returns the root of the repository behind the first pooled log4j logger.
     */
    private static Logger domainRoot(String domainId) {
        LogFactory.getInstance().putContextInfo(LogConstants.KEY_DOMAIN_ID, domainId);
        try {
            CNTLoggerImplLog4J logger = (CNTLoggerImplLog4J) LogFactory.getLogger(NAME);
            return logger.getLoggerPool().get(0).getLoggerRepository().getRootLogger();
        } finally {
            LogFactory.getInstance().removeContextValue(LogConstants.KEY_DOMAIN_ID);
        }
    }

    private static String pattern(Logger root) {
        // Expects the root's first appender to be a WriterAppender with a PatternLayout; anything
        // else throws ClassCastException.
        return ((PatternLayout) ((WriterAppender) root.getAllAppenders().nextElement()).getLayout()).getConversionPattern();
    }

    private static StringWriter capture(Logger logger) {
        StringWriter out = new StringWriter();
        // "%p %m%n" makes each event one "LEVEL message" line, the form the expected strings use.
        logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), out));
        return out;
    }
}
