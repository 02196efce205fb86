/*
 * Drives FileUpload with hand-built multipart/form-data requests against a MockServletContext
 * whose base is a temporary folder, so files saved under "/uploads/" land in that folder's uploads
 * directory. Each request carries one text field and one file part whose client filename includes
 * a Windows directory. The tests check the saved bytes, the FileItem details and the wrapped
 * request's parameters. They also cover renaming by prefix, rejection by allowed type, forbidden
 * type, size limit or a page extension, and failure on a missing boundary or a stream that breaks
 * mid-read. setUp is called again inside tests for a fresh FileUpload.
 */
package com.galledor.framework.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.servlet.ServletInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.DelegatingServletInputStream;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class FileUploadTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The content has CRLF line breaks, 1500 'x' characters and a line starting "--" that is not
     * the boundary, so the file must not be cut at either. Its length is 12 + 13 + 1500 + 2 + 12 =
     * 1539 characters, all ASCII, so it is 1539 bytes.
     */
    private static final String FILE_TEXT = "first line\r\nsecond line\r\n" + repeat('x', 1500) + "\r\n-- last line";

    private FileUpload upload;

    @Before
    public void setUp()
    {
        upload = new FileUpload();
        // The "file:" prefix makes the mock context resolve resource paths against the temporary
        // folder on disk.
        upload.initialize(new MockServletContext("file:" + folder.getRoot().getAbsolutePath()));
        upload.setSaveDirectory("/uploads/");
    }

    private static String repeat(char c, int count)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++)
            builder.append(c);
        return builder.toString();
    }

    /** multipart/form-data 请求: 一个文本框 title 和一个文件 attachment */
    private static MockHttpServletRequest multipartRequest(String filename) throws Exception
    {
        // Each part opens with "--XyZ" and the body closes with "--XyZ--". The filename keeps its
        // "C:\docs\" directory, which the upload must strip, since the saved name is expected to
        // be bare.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nmy notes\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"C:\\docs\\" + filename + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + FILE_TEXT + "\r\n--XyZ--\r\n";
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
        request.setContentType("multipart/form-data; boundary=XyZ");
        request.setContent(body.getBytes("UTF-8"));
        return request;
    }

    private File uploads()
    {
        return new File(folder.getRoot(), "uploads");
    }

    @Test
    public void savesTheFileAndReadsTheFields() throws Exception
    {
        upload.doUpload(multipartRequest("notes.txt"));

        assertArrayEquals(FILE_TEXT.getBytes("UTF-8"), Files.readAllBytes(new File(uploads(), "notes.txt").toPath()));
        FileItem item = (FileItem) upload.getFileItems().iterator().next();
        assertEquals("attachment", item.getReqName());
        assertEquals("notes.txt", item.getFileName());
        assertEquals("txt", item.getFileExt());
        assertEquals("/uploads/", item.getFilePath());
        assertEquals("text/plain", item.getContentType());
        // The size is counted in whole kilobytes by integer division: 1539 / 1024 = 1.
        assertEquals(FILE_TEXT.length() / 1024, item.getFileSize());
        assertEquals("my notes", upload.getRequest().getParameter("title"));
        // A missing parameter reads as an empty string, not null.
        assertEquals("", upload.getRequest().getParameter("missing"));
        // The file field's parameter becomes the saved path, the save directory plus the file
        // name.
        assertEquals("/uploads/notes.txt", upload.getRequest().getParameter("attachment"));

        // A new FileUpload is set up so the second upload does not reuse state from the first.
        setUp();
        upload.doUpload(multipartRequest("README"));
        assertTrue(new File(uploads(), "README").exists());
        // A name with no dot gives an empty extension.
        assertEquals("", ((FileItem) upload.getFileItems().iterator().next()).getFileExt());
    }

    @Test
    public void prefixNamesTheSavedFile() throws Exception
    {
        upload.setFilePrefixName("doc");
        upload.doUpload(multipartRequest("notes.txt"));

        // With prefix "doc", the first file is saved as "doc_1" plus the original extension.
        assertEquals("doc_1.txt", ((FileItem) upload.getFileItems().iterator().next()).getFileName());
        assertArrayEquals(FILE_TEXT.getBytes("UTF-8"), Files.readAllBytes(new File(uploads(), "doc_1.txt").toPath()));
        assertEquals("/uploads/doc_1.txt", upload.getRequest().getParameter("attachment"));
    }

    /**
     * A rejected upload must also leave no file of that name on disk.
     */
    private void assertRejected(String filename) throws Exception
    {
        try
        {
            upload.doUpload(multipartRequest(filename));
            fail("expected FileUploadException");
        }
        catch (FileUploadException expected)
        {
            assertFalse(new File(uploads(), filename).exists());
        }
    }

    @Test
    public void rejectsForbiddenTypeAndOversizedFile() throws Exception
    {
        // The allowed list has spaces after its commas; txt is not in it, so the file is refused.
        upload.setAllowedFileType("jpg, png");
        assertRejected("notes.txt");

        setUp();
        // The forbidden list is matched without regard to case, so "TXT" refuses "notes.txt".
        upload.setForbidedFileType("exe,TXT");
        assertRejected("notes.txt");

        setUp();
        // A limit of 1 is below this file's size, so the upload is refused.
        upload.setMaxFileSize(1);
        assertRejected("notes.txt");

        setUp();
        // With no type lists set, an upper-case .JSP name is still refused.
        assertRejected("page.JSP");
    }

    @Test
    public void brokenRequestFailsTheUpload() throws Exception
    {
        MockHttpServletRequest noBoundary = multipartRequest("notes.txt");
        // The content type has no boundary parameter, so the body cannot be split into parts.
        noBoundary.setContentType("multipart/form-data");
        try
        {
            upload.doUpload(noBoundary);
            fail("expected FileUploadException");
        }
        catch (FileUploadException expected)
        {
        }

        // The first 200 bytes of a valid body are served, then SequenceInputStream moves on to a
        // stream whose read throws IOException, so the request breaks partway through.
        final byte[] head = Arrays.copyOf(multipartRequest("notes.txt").getContentAsByteArray(), 200);
        MockHttpServletRequest broken = new MockHttpServletRequest("POST", "/upload")
        {
            public ServletInputStream getInputStream()
            {
                return new DelegatingServletInputStream(new SequenceInputStream(new ByteArrayInputStream(head), new InputStream()
                {
                    public int read() throws IOException
                    {
                        throw new IOException("connection reset");
                    }
                }));
            }
        };
        broken.setContentType("multipart/form-data; boundary=XyZ");
        setUp();
        try
        {
            upload.doUpload(broken);
            fail("expected FileUploadException");
        }
        catch (FileUploadException expected)
        {
        }
    }
}
