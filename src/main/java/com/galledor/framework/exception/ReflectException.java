/*
 * Runtime exception for reflection errors. It is built from a message only and passes it to
 * NTRuntimeException.
 */
package com.galledor.framework.exception;

public class ReflectException extends NTRuntimeException {

    private static final long serialVersionUID = 1L;

    public ReflectException(String msg) {
        super(msg);
    }
}
