/*
 * Runtime exception for file errors. Both constructors delegate directly to NTRuntimeException.
 */
package com.galledor.framework.exception;

public class FileException extends NTRuntimeException {



    public FileException(String msg) {
        super(msg);
    }


    public FileException(Throwable cause) {
        super(cause);
    }
}
