/*
 * Unchecked mail error thrown by the mail classes. It is built from a message only and passes it
 * to NTRuntimeException.
 */
package com.galledor.framework.mail;

import com.galledor.framework.exception.NTRuntimeException;

public class MailException extends NTRuntimeException {
    private static final long serialVersionUID = 1L;

    public MailException(String msg) {
        super(msg);
    }

}
