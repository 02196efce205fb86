/*
 * Exception for XML errors that carries only a message.
 */
package com.galledor.framework.exception;

public class XMLException extends NTRuntimeException {

    private static final long serialVersionUID = 1L;

    public XMLException(String msg) {
        super(msg);
    }
}
