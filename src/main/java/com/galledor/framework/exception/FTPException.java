/*
 * Runtime exception for FTP failures. Every constructor passes its arguments straight to
 * NTRuntimeException, which handles the message and the cause.
 */
package com.galledor.framework.exception;

public class FTPException extends NTRuntimeException {


    public FTPException(String msg) {
        super(msg);
    }

    public FTPException(Throwable cause) {
        super(cause);
    }

    public FTPException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
