/*
 * Checks the framework exceptions. NTRuntimeException formats a resource key and its arguments
 * into getResourceMessage. NTException and NTRuntimeException both keep a wrapped cause, which
 * contains() matches by class.
 */
package com.galledor.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class NTRuntimeExceptionTest {

    @Test
    public void resourceMessageIsFormatted() {
        NTRuntimeException exception = new NTRuntimeException("file.too.large", new Object[]{"a.txt", 10});
        assertEquals("文件 a.txt 超过 10 kb", exception.getResourceMessage());
    }

    @Test
    public void causeIsKeptAndFoundByContains() {
        NTException exception = new NTException("failed");
        // contains matches the exception's own class, and returns false for an unrelated class and
        // for null.
        assertTrue(exception.contains(NTException.class));
        assertFalse(exception.contains(FTPException.class));
        assertFalse(exception.contains(null));

        IOException io = new IOException("disk full");
        assertSame(io, new NTRuntimeException(io).getCause());
        NTRuntimeException wrapped = new NTRuntimeException("write failed", io);
        assertSame(io, wrapped.getCause());
        // Only the start of the message is checked, so text the constructor adds after the given
        // message does not fail the test.
        assertTrue(wrapped.getMessage(), wrapped.getMessage().startsWith("write failed"));
        NTException checked = new NTException(io);
        assertSame(io, checked.getCause());
        // contains also finds the cause's class, so an NTException wrapping an IOException reports
        // IOException.
        assertTrue(checked.contains(IOException.class));
    }
}
