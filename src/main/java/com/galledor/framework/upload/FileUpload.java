/*
 * Parses a multipart form request line by line from the servlet input stream. It writes each
 * uploaded file under the web root plus a configured save directory, and collects plain form
 * fields into a map. Callers call initialize to fix the web root, set limits and type lists, call
 * doUpload, and then read getFileItems and getRequest. doUpload runs readAndWrite, which checks
 * each file part's extension, creates the target with createNewFile, copies the bytes with
 * writeFile, then checks sizes and count; the numeric result becomes a FileUploadException.
 * Counters, the two line buffers, the item list and the parameter map live on the instance and are
 * not reset, so they carry over if doUpload runs again on the same object.
 */
package com.galledor.framework.upload;

import com.galledor.framework.util.FileUtil;
import com.galledor.framework.util.StringUtil;
import com.galledor.framework.util.TimeWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: 文件上传简单处理类
 * </p>
 * <p>
 * Description:该类用来上传经过form表单传递信息后的文件。
 * 通过FileUpload.doUpload(HttpServletRequest)完成文件上传操作
 * 通过FileUpload.getFileItems()来返回已经上传文件相关信息
 * </p>
 */
public class FileUpload
{
    private final static Logger __logger = Logger.getLogger(FileUpload.class);

    /**
     * JSP根目录的真实路径
     */
    protected String contextPath = null;

    /**
     * 单个文件的最大值
     */
    private long maxFileSize = 0;

    /**
     * 文件总的最大值
     */
    private long maxTotalFilesSize = 0;

    /**
     * 系统允许上传的文件类型
     */
    private String allowedFileType = null;

    /**
     * 系统禁止上传的文件类型
     */
    private String forbidedFileType = null;

    /**
     * 未设置允许类型时 禁止上传的服务器页面类型
     */
    private static final String[] SERVER_PAGE_TYPES = {"jsp", "jspx"};

    /**
     * 文件保存相对路径
     */
    private String saveDirectory = "";

    /**
     * 允许上传的文件总个数
     */
    private int maxFileNum = 0;

    /**
     * 文件上传编码格式
     */
    private String characterEncoding = "UTF-8";

    /**
     * 上传文件的总大小 总文件 kb为单位
     */
    private long totalFilesSize = 0;

    /**
     * 文件名前缀
     */
    private String filePrefixName = null;

    /**
     * 文件个数
     */
    private int _fileNum = 0;

    /**
     * 上传文件路径的相对路径
     */
    private String _uploadFilePath = null;

    /**
     * 存放参数的集合
     */
    private Map _inputMap = new HashMap();

    /**
     * 起始段标识
     */
    private String _boundary = null;

    /**
     * 当前读取的数据
     */
    private byte readByte[] = new byte[10240];

    /**
     * 当前写入的数据
     */
    private byte writeByte[] = new byte[10240];

    /**
     * 当前读取文件的总数
     */
    private int readCount[] = new int[1];

    /**
     * 当前写入文件的总数
     */
    private int writeCount[] = new int[1];

    /**
     * 存放上传文件信息的集合
     */
    private Collection fileItems = new ArrayList();

    /**
     * 初始化系统领域 通过PageContext获的根目录路径
     *
     * @param pageContext
     */
    public void initialize(final PageContext pageContext)
    {
        // getRealPath("/") gives the file-system path of the web root; createNewFile builds every
        // target path from it, so initialize must run before doUpload.
        contextPath = pageContext.getServletContext().getRealPath("/");
        if (__logger.isDebugEnabled())
            __logger.debug("contextPath : " + contextPath);
    }

    /**
     * 通过ServletContext获的根目录路径
     *
     * @param servletContext
     */
    public void initialize(final ServletContext servletContext)
    {
        contextPath = servletContext.getRealPath("/");
        __logger.debug("contextPath : " + contextPath);
    }

    public String getContextPath()
    {
        return contextPath;
    }

    /**
     * 设置上传文件单个最大限制(以kb为单位)
     *
     * @param maxFileSize 最大限制(以kb为单位)
     */
    public void setMaxFileSize(final long maxFileSize)
    {
        // Zero, the default, disables the per-file check in validateFile; a value of 100 rejects
        // any file longer than 102400 bytes.
        this.maxFileSize = maxFileSize;
    }

    /**
     * 设置上传文件最大总限制(以kb为单位)
     *
     * @param maxTotalFilesSize 最大总限制(以kb为单位)
     */
    public void setMaxTotalFilesSize(final long maxTotalFilesSize)
    {
        // Compared against a running sum of whole kilobytes per file, so the bytes below 1024 in
        // each file are not counted; zero disables the check.
        this.maxTotalFilesSize = maxTotalFilesSize;
    }

    /**
     * 设置允许上传的文件类型
     *
     * @param allowedFileType 文件类型 如 "txt,doc,xls,ppt";
     */
    public void setAllowedFileType(final String allowedFileType)
    {
        // When set, only the listed extensions pass validateFileType, matched case-insensitively
        // after splitting on commas, and the forbidden list is then ignored.
        this.allowedFileType = allowedFileType;
    }

    /**
     * 设置禁止上传的文件类型
     *
     * @param forbidedFileType 文件类型 如 "txt,doc,xls,ppt";
     */
    public void setForbidedFileType(final String forbidedFileType)
    {
        // Consulted only while no allowed list is set; in that case jsp and jspx are rejected even
        // when this list does not name them.
        this.forbidedFileType = forbidedFileType;
    }

    /**
     * 设置文件保存的相对路径
     *
     * @param saveDirectory 相对路径名 如/images/
     */
    public void setSaveDirectory(final String saveDirectory)
    {
        // Joined to the web root to form the target directory, and also stored as the file path of
        // every FileItem.
        this.saveDirectory = saveDirectory;
    }

    /**
     * 文件名前缀 如果有此配置项 上传的文件系统会用该参数+"_" +"上传文件个数"作为文件名称
     *
     * @param filePrefixName 文件名前缀
     */
    public void setFilePrefixName(final String filePrefixName)
    {
        // With prefix img, the third file field in the request is saved as img_3 plus its
        // extension; the count includes file fields left empty, because _fileNum is raised before
        // the empty-name test.
        this.filePrefixName = filePrefixName;
    }

    public void setMaxFileNum(final int maxFileNum)
    {
        // Checked against _fileNum after each file is written; zero disables it.
        this.maxFileNum = maxFileNum;
    }

    /**
     * 设置上传文件编码
     *
     * @param characterEncoding
     */
    public void setCharacterEncoding(final String characterEncoding)
    {
        // Used to decode lines for header and boundary matching and for text field values; file
        // bytes are written from the raw buffers, not re-encoded.
        this.characterEncoding = characterEncoding;
    }

    /**
     * 从输入流中读取一行数据
     *
     * @param readByte
     * @param readCount
     * @param servletInputStream
     * @param characterEncoding
     * @return
     */
    private String readLine(byte readByte[], int readCount[], final ServletInputStream servletInputStream, final String characterEncoding) throws IOException
    {
        try
        {
            // ServletInputStream.readLine stops after a newline or when the buffer is full, so a
            // line longer than 10240 bytes arrives over several calls; the count goes back through
            // the one-element array because callers write raw bytes by length.
            readCount[0] = servletInputStream.readLine(readByte, 0, readByte.length);
            // -1 marks end of stream; callers treat null as the end of the part or of the request.
            if (readCount[0] == -1)
                return null;
            return new String(readByte, 0, readCount[0], characterEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown encoding is logged and falls through to return null, which callers see
            // the same as end of stream.
            __logger.error("编码文字错误", e);
            e.printStackTrace();
        }
        catch (IOException e)
        {
            __logger.error("从输入流中读取行数据错误", e);
            // Read errors propagate, and doUpload turns them into result code 0.
            throw e;
        }
        return null;
    }

    /**
     * 设置起始标记
     *
     * @param strBoundary 起始标记
     */
    private void setBoundary(final String strBoundary)
    {
        int boundaryLine = -1;
        // 9 is the length of boundary=; for a content type ending in boundary=XyZ the marker
        // becomes --XyZ, the form delimiter lines take in the body. Without boundary= the field
        // keeps its earlier value.
        if ((boundaryLine = strBoundary.indexOf("boundary=")) != -1)
            _boundary = "--" + strBoundary.substring(boundaryLine + 9);
        if (__logger.isDebugEnabled())
            __logger.debug("起始段标记 : " + _boundary);
    }

    /**
     * 返回上传文件的集合
     *
     * @return 返回一个Collection 其中的每个元素都是一个FileItem 其主要包含如下信息
     * reqName 表单参数名称 filePath 上传文件的相对路径 fileName 上传文件名称 fileSize 上传文件大小 fileExt
     * 上传文件扩展名 contentType 上传文件类型
     */
    public Collection getFileItems()
    {
        // Returns the list held by this instance, which also contains the item that caused a
        // rejection.
        return fileItems;
    }

    /**
     * 获得文本框参数名称
     *
     * @param line 从输入流中读取的一行
     * @return
     */
    private String getInputName(String line)
    {
        // Offset 6 skips name=" and the end index backs off the quote, semicolon and space before
        // filename=; for name="photo"; filename="a.jpg" this yields photo.
        final String inputName = line.substring(line.indexOf("name=") + 6, line.lastIndexOf("filename=") - 3);
        if (__logger.isDebugEnabled())
            __logger.debug("文本框的名称 :　" + inputName);
        return inputName;
    }

    /**
     * 获取文件名称
     *
     * @param filename 文件名称+路径名
     * @return 文件名称
     */
    private String getFilename(String filename)
    {
        // A file field submitted without a file has filename="", which arrives here as an empty
        // string; null tells readAndWrite not to write anything.
        if (filename.length() == 0)
            return null;
        // Backslashes are turned into slashes so one lastIndexOf strips any client directory:
        // C:\docs\a.txt becomes a.txt; with no separator the index is -1 and the whole name is
        // kept.
        filename = filename.replace('\\', '/');
        final int separatorIndex = filename.lastIndexOf("/");
        return filename.substring(separatorIndex + 1);
    }

    /**
     * 验证上传文件的类型
     *
     * @param fileExt ${@link #allowedFileType} 或者${@link #forbidedFileType}
     * @return -1 验证成功 1验证失败
     */
    private int validateFileType(final String fileExt)
    {
        // Returns 1 to reject, the code doUpload reports as an unsupported type, and -1 to accept.
        if (allowedFileType != null)
        {
            if (!StringUtil.isArrayContainString(StringUtil.splitStringToArray(allowedFileType.toLowerCase(), ","), fileExt
                    .toLowerCase()))
                return 1;
        }
        else if (forbidedFileType != null)
        {
            if (StringUtil.isArrayContainString(StringUtil.splitStringToArray(forbidedFileType.toLowerCase(), ","), fileExt
                    .toLowerCase()))
                return 1;
        }
        // Runs after the branch above, so without an allowed list jsp and jspx fail even when the
        // forbidden list is unset or omits them; an explicit allowed list replaces this rule.
        if (allowedFileType == null && StringUtil.isArrayContainString(SERVER_PAGE_TYPES, fileExt.toLowerCase()))
            return 1;

        return -1;
    }

    /**
     * 验证文件上传的大小
     *
     * @param file 以存在的文件句柄
     * @return 返回请假表示<br>
     * -1 验证成功
     * 2 超出单文件上传的最大限制值
     * 3 超出多文件上传的总的限制值
     * 4 文件总数超出最大限制
     */
    private int validateFile(FileItem fileItem, final File file)
    {
        //对单文件的大小进行验证
        if (maxFileSize != 0 && file.length() > 1024 * maxFileSize)
            return 2;
        // Sizes are whole kilobytes by integer division: a 1500-byte file records 1 and adds 1 to
        // the total. The per-file test above compares bytes and returns before anything is stored
        // or added.
        fileItem.setFileSize(file.length() / 1024);
        if (__logger.isDebugEnabled())
            __logger.debug("您上传的文件大小为 : " + file.length() / 1024 + "kb.");
        //所有文件总和 进行大小验证
        this.totalFilesSize += (file.length() / 1024);
        // The total covers every file accepted so far on this instance, so the file that crosses
        // the limit is the one deleted.
        if (maxTotalFilesSize != 0 && totalFilesSize > maxTotalFilesSize)
            return 3;
        if (__logger.isDebugEnabled())
            __logger.debug("上传的文件总大小为 : " + totalFilesSize + "kb.");

        // _fileNum was already raised for this file in readAndWrite; with a limit of 2, the third
        // file part fails here after being written.
        if (maxFileNum != 0 && _fileNum > maxFileNum)
            return 4;
        if (__logger.isDebugEnabled())
            __logger.debug("上传的文件总个数为 : " + _fileNum);

        return -1;
    }

    /**
     * 通过文件名新建相对文件
     *
     * @param filename      源文件名称
     * @param fileSuffix    文件后缀
     * @return 生成的新文件并可以成功被创建
     */
    private File createNewFile(String filename, final String fileSuffix)
    {
        // Creates the save directory under the web root before the file itself is created.
        FileUtil.makeDirectory(this.contextPath, this.saveDirectory);
        String newFilename = null;
        if (this.filePrefixName != null)
        {
            // Only the client's extension is kept: prefix img, second file part and suffix png
            // give img_2.png.
            newFilename = this.filePrefixName + "_" + this._fileNum + "." + fileSuffix;
            if (__logger.isDebugEnabled())
                __logger.debug("新的文件名为 : " + newFilename);
            // _uploadFilePath holds the path relative to the web root; readAndWrite stores it in
            // the parameter map under the field name once the file passes validation.
            this._uploadFilePath = StringUtil.applyRelativeDirectory(this.saveDirectory, newFilename);
            return FileUtil.createNewFile(StringUtil.applyRelativePath(StringUtil.applyRelativeDirectory(contextPath,
                                                                                                         saveDirectory), newFilename));
        }
        // Without a prefix, the client's base name is kept as the stored name.
        this._uploadFilePath = StringUtil.applyRelativeDirectory(this.saveDirectory, filename);
        return FileUtil.createNewFile(StringUtil.applyRelativePath(StringUtil.applyRelativePath(this.contextPath, this.saveDirectory), filename));
    }

    /**
     * 执行文件上传操作
     *
     * @param request
     * @throws FileUploadException
     */
    public void doUpload(final HttpServletRequest request) throws FileUploadException
    {
        final TimeWatcher watcher = new TimeWatcher();
        watcher.start();
        int result = -1;
        try
        {
            result = readAndWrite(request);
        }
        catch (Exception exception)
        {
            __logger.error("上传文件错误 ", exception);
            // Any exception from parsing or writing, an IOException included, becomes code 0.
            result = 0;
        }
        if (__logger.isDebugEnabled())
            __logger.debug("上传结果标示 : "+result);
        // Codes 1 to 4 come from validateFileType and validateFile through readAndWrite; -1
        // reaches the default branch as success.
        switch (result)
        {
            case 0:
                throw new FileUploadException("上传系统发生异常,请联系管理员");
            case 1:
                throw new FileUploadException("系统不支持您上传的文件类型");
            case 2:
                throw new FileUploadException("您上传的文件的大小超过单个文件的最大值");
            case 3:
                throw new FileUploadException("您上传的文件的总大小超过总文件的最大值");
            case 4:
                throw new FileUploadException("每次上传文件的总个数超过设定的最大值");
            default:
                // Timing is printed to standard output only on success.
                watcher.stop();
                System.out.println(watcher);
        }
    }

    /**
     * 上传文件并写入到本地文件夹
     *
     * @param request HttpServletRequst
     * @return 返回上传结果标示
     * 0 异常
     * -1 上传成功
     * 1 上传失败 文件类型验证失败
     * 2 上传失败 单文件上传大小验证失败
     * 3 上传失败 多文件上传总大小验证失败
     * 4 上传失败 上传文件总个数超过最大值
     * @throws FileUploadException
     * @throws IOException
     * @throws ServletException
     */
    private int readAndWrite(final HttpServletRequest request) throws FileUploadException, IOException, ServletException
    {
        File file;
        if (__logger.isDebugEnabled())
            __logger.debug("contentType信息 : " + request.getContentType());
        // Must run before reading, since the text field loop and writeFile both find part ends by
        // searching for the boundary.
        setBoundary(request.getContentType());
        final ServletInputStream servletInputStream = request.getInputStream();
        String line = "";
        int filenameIndex = -1;
        int result = -1;
        // Each pass reads one line into the shared readByte buffer; part headers are recognised by
        // content, and lines matching neither test, such as boundaries and blank lines, are passed
        // over.
        while ((line = readLine(readByte, readCount, servletInputStream, characterEncoding)) != null)
        {
            filenameIndex = line.indexOf("filename=");
            if (filenameIndex > -1)
            {
                // Counted before the empty-name test, so blank file fields still advance the
                // number used for prefixed names and the maxFileNum check.
                _fileNum++;
                final String inputName = getInputName(line);
                if (__logger.isDebugEnabled())
                    __logger.debug("文件标示对应的字符 : " + line);
                // Offset 10 skips filename=" and the last three characters drop the closing quote
                // and CRLF; filename="C:\x\a.jpg" followed by CRLF yields C:\x\a.jpg.
                String filename = line.substring(filenameIndex + 10, line.length() - 3);
                if (__logger.isDebugEnabled())
                    __logger.debug("客户端上传文件的路径 : " + filename);
                filename = getFilename(filename);
                if (__logger.isDebugEnabled())
                    __logger.debug("上传文件的名称 : " + filename);
                if (filename != null)
                {
                    final FileItem fileItem = new FileItem();
                    fileItem.setReqName(inputName);
                    // Both parts split at the last dot: a.tar.gz gives prefix a.tar and suffix gz;
                    // a name without a dot has an empty suffix.
                    final String filePrefix = filename.indexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
                    if (__logger.isDebugEnabled())
                        __logger.debug("原始文件前缀为 : " + filePrefix);
                    final String fileSuffix = filename.indexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf(".") + 1);
                    if (__logger.isDebugEnabled())
                        __logger.debug("原始文件后缀为 : " + fileSuffix);
                    fileItem.setFileExt(fileSuffix);
                    fileItem.setFilePath(this.saveDirectory);
                    result = validateFileType(fileSuffix);
                    if (result != -1)
                    {
                        // A rejected item is still recorded, without a file name or size, and the
                        // method returns at once, leaving the rest of the stream unread.
                        fileItems.add(fileItem);
                        return result;
                    }
                    // The target is created and filled before the size checks, because
                    // validateFile measures the written file.
                    file = createNewFile(filename, fileSuffix);
                    //新建文件成功后 记录文件名称
                    fileItem.setFileName(file.getName());
                    //写入文件
                    writeFile(file, servletInputStream, characterEncoding, fileItem);
                    //验证上传文件的大小
                    result = validateFile(fileItem, file);
                    // Added whether or not the checks pass, so getFileItems also lists the item
                    // that caused a failure.
                    fileItems.add(fileItem);
                    if (result != -1)
                    {
                        // Only this file is removed; files accepted earlier in the same request
                        // stay on disk.
                        file.delete();
                        return result;
                    }
                    else
                        _inputMap.put(inputName, this._uploadFilePath);
                }
            }
            // Reached for every line, file headers included; filenameIndex keeps the text-field
            // branch from running on a file header.
            int nameIndex = line.indexOf("name=\"");
            if (nameIndex > 0 && filenameIndex < 0)
            {
                // Drops the closing quote and CRLF: name="title" plus CRLF gives title.
                String inputName = line.substring(nameIndex + 6, line.length() - 3);
                String inputContent = "";
                // Skips the blank line that separates the part headers from the value.
                line = readLine(readByte, readCount, servletInputStream, characterEncoding);
                int lines = 0;
                // Value lines are appended, CRLFs included, until a line containing the boundary,
                // which is consumed here.
                while ((line = readLine(readByte, readCount, servletInputStream, characterEncoding)).indexOf(_boundary) < 0)
                {
                    inputContent += line;
                    lines++;
                }
                // Removes the CRLF that belongs to the delimiter: a value hello arrives as hello
                // plus CRLF and is stored as hello. Inner line breaks of a multi-line value are
                // kept, and an empty value stays empty.
                if (lines > 0)
                    inputContent = inputContent.substring(0, inputContent.length() - 2);
                _inputMap.put(inputName, inputContent);
            }
        }
        return -1;
    }

    /**
     * 获得当前请求
     *
     * @return 类Request对象
     */
    public Request getRequest()
    {
        // The Request wraps this same map, so values added by a later doUpload show through it.
        return new Request(this._inputMap);
    }

    /**
     * 写文件
     *
     * @param file
     * @param servletInputStream
     * @param characterEncoding
     * @param fileItem
     * @throws ServletException
     * @throws IOException
     */
    private void writeFile(final File file, final ServletInputStream servletInputStream, final String characterEncoding, FileItem fileItem) throws ServletException, IOException
    {
        String line = null;
        final FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The line after the Content-Disposition header is taken as the Content-Type header; the
        // text after its first colon, minus the trailing CRLF and trimmed, becomes the content
        // type, e.g. image/png.
        String lineContent = readLine(this.readByte, this.readCount, servletInputStream, characterEncoding);
        __logger.debug("按行读取流中内容 : " + lineContent.substring(lineContent.indexOf(":") + 1, lineContent.length() - 2));
        fileItem.setContentType(lineContent.substring(lineContent.indexOf(":") + 1, lineContent.length() - 2).trim());
        // When that line was a Content-Type header, the next one is the blank separator and is
        // skipped.
        if (lineContent.indexOf("Content-Type") >= 0)
            readLine(this.readByte, this.readCount, servletInputStream, characterEncoding);
        if (__logger.isDebugEnabled())
            __logger.debug("开始往文件里写入内容");
        // Lines go alternately into readByte and writeByte, so each line is written only after the
        // next is known not to be the boundary; the loop stops on a line starting with the
        // boundary. The delay lets the last data line be written without its CRLF, which belongs
        // to the delimiter.
        while ((lineContent = readLine(this.readByte, this.readCount, servletInputStream, characterEncoding)) != null && (lineContent.indexOf(_boundary) != 0 || readByte[0] != '-'))
        {
            //开始向文件中写数据
            if (line != null)
            {
                // Writes the line held in writeByte from the previous pass, now known not to be
                // the last.
                fileOutputStream.write(this.writeByte, 0, this.writeCount[0]);
                fileOutputStream.flush();
            }
            line = readLine(this.writeByte, this.writeCount, servletInputStream, characterEncoding);
            // A boundary in writeByte ends the loop with the line in readByte still unwritten, so
            // the tail code below writes it.
            if (line == null || (line.indexOf(_boundary) != -1 && this.writeByte[0] == '-'))
                break;
            fileOutputStream.write(this.readByte, 0, this.readCount[0]);
            fileOutputStream.flush();
        }
        // Whichever buffer holds the last line before the boundary is written minus its final two
        // bytes, the CRLF: data abc arrives as abc plus CRLF and is stored as abc. An empty file
        // leaves both tests false and writes nothing.
        if (line != null && line.indexOf(_boundary) != 0 && this.writeCount[0] > 2)
            fileOutputStream.write(this.writeByte, 0, this.writeCount[0] - 2);
        if (lineContent != null && lineContent.indexOf(_boundary) != 0 && this.readCount[0] > 2)
            fileOutputStream.write(this.readByte, 0, this.readCount[0] - 2);
        fileOutputStream.close();
    }
}
