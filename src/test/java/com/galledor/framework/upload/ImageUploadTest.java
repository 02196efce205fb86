/*
 * Tests ImageUpload's resizing and text watermark on solid blue PNGs drawn into a temporary
 * folder. Results are read back with an ImageIO reader that must report JPEG format, so the output
 * is JPEG whatever the file extension. zoomImage scales to the exact width and height,
 * zoomImageByWidth keeps the aspect ratio, and drawText writes over its source file. A missing
 * source, or a destination that is a directory, raises FileException.
 */
package com.galledor.framework.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galledor.framework.exception.FileException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUploadTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String drawPng(int width, int height) throws Exception
    {
        // The image is RGB with no alpha and filled with pure blue, so its red channel starts at
        // zero.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.BLUE);
        graphics.fillRect(0, 0, width, height);
        // The file is always named source.png, so each call overwrites the previous drawing.
        File file = new File(folder.getRoot(), "source.png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private static BufferedImage readJpeg(String path) throws Exception
    {
        InputStream in = new FileInputStream(path);
        ImageInputStream stream = ImageIO.createImageInputStream(in);
        // The reader is chosen from the content, not the extension, so the JPEG check holds even
        // for a file named .png.
        ImageReader reader = (ImageReader) ImageIO.getImageReaders(stream).next();
        assertEquals("jpeg", reader.getFormatName().toLowerCase());
        reader.setInput(stream);
        BufferedImage image = reader.read(0);
        in.close();
        return image;
    }

    @Test
    public void zoomsToJpeg() throws Exception
    {
        String source = drawPng(200, 100);
        String dest = new File(folder.getRoot(), "dest.jpg").getPath();
        ImageUpload imageUpload = new ImageUpload();
        imageUpload.setImageWidth(50);
        imageUpload.setImageHeight(40);

        imageUpload.zoomImage(source, dest);
        BufferedImage zoomed = readJpeg(dest);
        assertEquals(50, zoomed.getWidth());
        // zoomImage sets both sides exactly, so 200x100 becomes 50x40 and the proportions change.
        assertEquals(40, zoomed.getHeight());

        imageUpload.zoomImageByWidth(source, dest);
        zoomed = readJpeg(dest);
        assertEquals(50, zoomed.getWidth());
        // The width is set to 50 and the height keeps the ratio: 100 * 50 / 200 = 25.
        assertEquals(25, zoomed.getHeight());
    }

    @Test
    public void drawsWatermarkText() throws Exception
    {
        String path = drawPng(200, 100);
        ImageUpload imageUpload = new ImageUpload();
        imageUpload.setFontColor("#FFFFFF");
        imageUpload.setFontName("SansSerif");
        imageUpload.setFontSize(40);
        // drawText writes the result back over the source path, which is then read as JPEG.
        imageUpload.drawText(path, "WATERMARK");

        BufferedImage marked = readJpeg(path);
        int white = 0;
        for (int x = 0; x < marked.getWidth(); x++)
            for (int y = 0; y < marked.getHeight(); y++)
                if ((marked.getRGB(x, y) & 0xFF0000) > 0xC00000)
                    white++;
        assertTrue("watermark pixels: " + white, white > 100);
    }

    @Test
    public void missingSourceOrUnwritableDestThrowsFileException() throws Exception
    {
        ImageUpload imageUpload = new ImageUpload();
        imageUpload.setImageWidth(50);
        try
        {
            imageUpload.zoomImageByWidth(new File(folder.getRoot(), "missing.png").getPath(), new File(folder.getRoot(), "dest.jpg").getPath());
            fail("expected FileException");
        }
        catch (FileException expected)
        {
        }
        try
        {
            // newFolder makes a directory named dest.jpg, so the image cannot be written there.
            imageUpload.zoomImageByWidth(drawPng(200, 100), folder.newFolder("dest.jpg").getPath());
            fail("expected FileException");
        }
        catch (FileException expected)
        {
        }
    }
}
