/*
 * Unchecked base exception for the framework. It has the same cause-aware getCause, getMessage and
 * printStackTrace as NTException, plus a separate resource message read by getResourceMessage.
 * Depending on the constructor, that resource message is formatted from a bundle key and arguments
 * or built from a RuntimeException cause. Causes of other types have their stack written to the
 * error log instead, and the resource message stays null. getMessage never reads the resource
 * message.
 */
package com.galledor.framework.exception;

import com.galledor.framework.MessageFormatter;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class NTRuntimeException extends RuntimeException {

    private static final Logger __logger = Logger.getLogger(NTRuntimeException.class.getName());
    private static final long serialVersionUID = 1L;
    /**
     * This is set only by the key-and-arguments constructors and when the cause is a
     * RuntimeException; in every other case it stays null.
     */
    private String _message;
    private Throwable _cause;

    public NTRuntimeException(String msg) {
        super(msg);
    }

    public NTRuntimeException(String messageCode, Object[] args) {
        this(messageCode, args, null);
    }

    public NTRuntimeException(String key, Object[] args, Throwable cause) {
        // The base message becomes cause.toString(), or null when cause is null. A key missing
        // from the bundle falls back to the arguments joined by ", ".
        super(cause);
        _message = MessageFormatter.getResourceMessage(key, args);
        _cause = cause;
    }

    public NTRuntimeException(String key, Throwable cause) {
        // The key itself also serves as the plain message that getMessage returns.
        super(key);
        _cause = cause;
        // The Error branch and the final branch log the stack in the same way. A null cause fails
        // both instanceof tests and takes the final branch.
        if (cause instanceof RuntimeException) {
            // The cause is the only format argument, so a pattern such as "{0}" yields
            // cause.toString().
            setMessage(MessageFormatter.getResourceMessage(key, new Object[]{cause}));
        } else if (cause instanceof Error) {
            printStackMessage(cause);
        } else {
            printStackMessage(cause);
        }
    }

    public NTRuntimeException(Throwable cause) {
        super(cause);
        _cause = cause;
        if (cause instanceof RuntimeException) {
            // A single-element array makes the resource message just cause.toString().
            setMessage(MessageFormatter.getMessage(new Object[]{cause}));
        } else if (cause instanceof Error) {
            printStackMessage(cause);
        } else {
            printStackMessage(cause);
        }
    }

    @Override
    public Throwable getCause() {
        return (_cause == this ? null : _cause);
    }

    @Override
    public String getMessage() {
        if (_cause != null && _cause != this) {
            // This builds the same form as NTException, for example "x; exception is
            // java.lang.IllegalStateException: y".
            return super.getMessage() + "; exception is " +
                    _cause.getClass().getName() + ": " + _cause.getMessage();
        } else {
            return super.getMessage();
        }
    }

    @Override
    public void printStackTrace(PrintStream ps) {
        if (_cause != null && _cause != this) {
            ps.println(this);
            _cause.printStackTrace(ps);
        } else {
            super.printStackTrace(ps);
        }
    }

    @Override
    public void printStackTrace(PrintWriter pw) {
        if (_cause != null && _cause != this) {
            pw.println(this);
            _cause.printStackTrace(pw);
        } else {
            super.printStackTrace(pw);
        }
    }

    private void printStackMessage(Throwable cause) {
        StringBuffer errorMsgBuffer = new StringBuffer();
        StackTraceElement[] stacks = cause.getStackTrace();
        for (int i = 0; i < stacks.length; i++) {
            errorMsgBuffer.append("\tat ").append(stacks[i].getClassName());
            errorMsgBuffer.append(".").append(stacks[i].getMethodName());
            errorMsgBuffer.append("(").append(stacks[i].getFileName());
            errorMsgBuffer.append(":").append(stacks[i].getLineNumber()).append(")\n");
        }
        __logger.error(cause.getMessage() + "\r\n" + errorMsgBuffer.toString() + "\n");
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }

    public final String getResourceMessage() {
        return _message;
    }

    private final void setMessage(String message) {
        _message = message;
    }
}
