/*
 * Carries the message text for an upload failure reported by doUpload.
 */
package com.galledor.framework.upload;

import com.galledor.framework.exception.NTRuntimeException;

public class FileUploadException extends NTRuntimeException
{
    public FileUploadException(String msg)
    {
        super(msg);
    }
}
