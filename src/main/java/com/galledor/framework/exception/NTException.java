/*
 * Checked exception that keeps its own reference to a cause. It uses that reference for getCause,
 * for a message that appends the cause's class and message, and for stack traces that print this
 * exception's line followed by the cause's full trace. The cause-only constructor also writes the
 * cause's stack to the error log as soon as the exception is built. contains walks the chain of
 * causes looking for a given exception type.
 */
package com.galledor.framework.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class NTException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final Logger __logger = Logger.getLogger(NTException.class.getName());
    /**
     * Stays null when only a message is given. getCause also reports null if it points at this
     * exception.
     */
    private Throwable _cause;

    public NTException(String msg) {
        super(msg);
    }

    /**
     * 构造方法，记录cause的堆栈信息
     */
    public NTException(Throwable ex) {
        // Passing ex to Throwable makes the base message ex.toString(), and getMessage then
        // appends the cause's class and message after it.
        super(ex);
        _cause = ex;
        printStackMessage(ex);
    }

    public NTException(String msg, Throwable ex) {
        // The message is passed without a cause, so Throwable's own cause stays unset; getCause
        // answers from _cause instead.
        super(msg);
        _cause = ex;
    }

    @Override
	public Throwable getCause() {
        return (_cause == this ? null : _cause);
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
	public String getMessage() {
        // Example: message "load failed" with cause IOException("disk") gives "load failed;
        // exception is java.io.IOException: disk".
        if (_cause != null && _cause != this) {
            return super.getMessage() + "; exception is " +
                    _cause.getClass().getName() + ": " + _cause.getMessage();
        } else {
            return super.getMessage();
        }
    }

    @Override
	public void printStackTrace(PrintStream ps) {
        if (_cause != null && _cause != this) {
            // println(this) goes through toString and getMessage, so this line already carries the
            // cause's summary. The cause's trace follows, and this exception's own frames are not
            // printed.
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

    /**
     * The walk follows getCause only through NTException and NTRuntimeException links, and it
     * stops after checking any other type. Example: an NTException wrapping an NTRuntimeException
     * that wraps an IOException matches IOException. If a plain RuntimeException sits between
     * them, the match fails. A null class gives false.
     */
    public boolean contains(Class exClass) {
        if (exClass == null) {
            return false;
        }
        Throwable ex = this;

        while (ex != null) {
            if (exClass.isInstance(ex)) {
                return true;
            }

            if (ex instanceof NTException || ex instanceof NTRuntimeException) {
                ex = ex.getCause();
            } else {
                ex = null;
            }
        }

        return false;
    }


}
