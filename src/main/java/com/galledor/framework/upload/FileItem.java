/*
 * Carries the details of one uploaded file (the form field it came from, its relative path, name,
 * size, extension and content type) as a mutable holder filled through setters and read through
 * getters. It performs no checks or conversions, so string fields stay null and fileSize stays 0
 * until set.
 */
package com.galledor.framework.upload;

/**
 * 上传文件的信息
 * reqName 表单参数名称 filePath 上传文件的相对路径 fileName 上传文件名称 fileSize 上传文件大小(kb)
 * fileExt 上传文件扩展名 contentType 上传文件类型
 */
public class FileItem
{
    private String reqName;

    private String filePath;

    private String fileName;

    /**
     * Stored exactly as given; no unit conversion happens here, so every writer and reader must
     * use the same unit.
     */
    private long fileSize;

    private String fileExt;

    private String contentType;

    public String getReqName()
    {
        return reqName;
    }

    public void setReqName(final String reqName)
    {
        this.reqName = reqName;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(final String filePath)
    {
        this.filePath = filePath;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(final String fileName)
    {
        this.fileName = fileName;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(final long fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getFileExt()
    {
        return fileExt;
    }

    public void setFileExt(final String fileExt)
    {
        this.fileExt = fileExt;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(final String contentType)
    {
        this.contentType = contentType;
    }
}
