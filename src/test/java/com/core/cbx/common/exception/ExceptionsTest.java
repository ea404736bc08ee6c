/*
 * Checks that system and calculation exceptions turn their short ids into type-prefixed ids, keep
 * message arguments, and share a reference id down a chain of causes. A wrapper takes the cause's
 * refId only when the cause is one of these system exceptions.
 */
package com.core.cbx.common.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.core.cbx.common.calculation.CalculationException;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void idsCarryTheTypeIdAndArgumentsAreKept() {
        Object[] args = { "a", 1 };
        SystemException checked = new SystemException("000123", args, "message");
        // The six-character id gains a two-character prefix: 00 for SystemException, as 15 is used
        // for CalculationException below.
        assertEquals("00000123", checked.getId());
        assertArrayEquals(args, checked.getMessageArgs());
        assertEquals("message", checked.getMessage());
        assertEquals("00000123", new SystemRuntimeException("000123").getId());
        // A null id still yields a full id, 15000001.
        assertEquals("15000001", new CalculationException(null).getId());
        assertArrayEquals(args, new CalculationException("000002", args).getMessageArgs());
    }

    @Test
    public void refIdIsTakenFromACauseOfTheSameKind() throws Exception {
        SystemException cause = new SystemException("1");
        // The pause separates the creation of cause and wrapper. Equal refIds below therefore show
        // the value came from the cause.
        Thread.sleep(5);
        assertEquals(cause.getRefId(), new SystemException("2", cause).getRefId());
        CalculationException calculation = new CalculationException("3", cause);
        // A CalculationException wrapping a SystemException inherits its refId and keeps it as the
        // cause.
        assertEquals(cause.getRefId(), calculation.getRefId());
        assertSame(cause, calculation.getCause());
        // A cause of another kind does not pass on a refId, so a new one is made.
        assertNotEquals(cause.getRefId(), new SystemException("4", new RuntimeException()).getRefId());

        SystemRuntimeException runtimeCause = new SystemRuntimeException("1");
        Thread.sleep(5);
        assertEquals(runtimeCause.getRefId(), new SystemRuntimeException("2", runtimeCause).getRefId());
        // The same holds for the runtime variant: a plain checked cause gives a fresh refId.
        assertNotEquals(runtimeCause.getRefId(), new SystemRuntimeException("3", new Exception()).getRefId());
    }
}
