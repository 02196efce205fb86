/*
 * Loads an image file with ImageIO, redraws it onto a new RGB canvas at a given or proportionally
 * derived size, and writes the result as JPEG. The result goes to a new path, or back over the
 * source when watermark text is drawn. Each public method reads with readImage, redraws with
 * drawImageFrame and writes with encodeImage, unless a requested dimension is zero. drawText
 * paints text on the canvas between the redraw and the encode. Read and write failures are wrapped
 * in FileException.
 */
package com.galledor.framework.upload;

import com.galledor.framework.exception.FileException;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * @ClassName: ImageHelper
 * @Description: 图片处理类
 */
public class ImageHelper
{
    private final static Logger __logger = Logger.getLogger(ImageHelper.class);

    /**
     * 载入图片
     * @param sourceImage - 源图
     * @return 图片数据
     */
    private static Image readImage(final String sourceImage)
    {
        Image image = null;
        try
        {
            // ImageIO.read returns null when no installed reader recognises the file, so that case
            // also becomes a FileException and callers never receive null.
            image = ImageIO.read(new File(sourceImage));
        }
        catch (IOException ioException)
        {
            __logger.error("载入图片错误!",ioException);
            throw new FileException(ioException);
        }
        if (image == null)
            throw new FileException("载入图片错误 : " + sourceImage);

        return image;
    }

    /**
     * @Method: zoomImage                                                                                                                   
     * @Param:     sourceImage 源图
     * @Param:    destImage 目标图
     * @Param:     imageWidth 缩小或放大图片的宽度
     * @Param:     imageHeight 缩小或放大图片的高度
     * @Description: 缩放图片
     */
    public static void zoomImage(final String sourceImage, final String destImage, int imageWidth, int imageHeight)
    {
        Image image = readImage(sourceImage);
        // The source is read before this test, so an unreadable source fails even when a zero size
        // would skip the resize; zero in either dimension writes nothing.
        if (imageWidth == 0 || imageHeight == 0)
            return;
        encodeImage(drawImageFrame(image, imageWidth, imageHeight), destImage);
    }
    
    /**
     * @Method: zoomImageByWidth                                                                                                                   
     * @Param:     sourceImage 源文件
     * @Param:    imageWidth 缩小或放大图片的宽度
     * @Description: 按设定宽度 缩放图片 高度根据宽度比例变化
     */
    public static void zoomImageByWidth(final String sourceImage, final String destImage, int imageWidth)
    {
        Image image = readImage(sourceImage);
        final int width = image.getWidth(null);
        final int height = image.getHeight(null);
        if (imageWidth == 0)
            return;
        // Multiplying before dividing keeps the ratio in integer math: an 800 by 600 source with
        // width 400 gives height 600*400/800 = 300.
        int imageHeight = (height * imageWidth / width);
        encodeImage(drawImageFrame(image, imageWidth, imageHeight), destImage);
    }
    
    /**
     * @Method:zoomImageByHeight                                                                                                                   
     * @Param:    sourceImage 源文件
     * @Param:    imageHeight 缩小或放大图片的高度
     * @Description:    按设定高度 缩放图片 宽度根据高度比例变化
     */
    public static void zoomImageByHeight(final String sourceImage, final String destImage, int imageHeight)
    {
        Image image = readImage(sourceImage);
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (imageHeight == 0)
            return;

        // An 800 by 600 source with height 300 gives width 800*300/600 = 400.
        int imageWidth = (width * imageHeight / height);
        encodeImage(drawImageFrame(image, imageWidth, imageHeight), destImage);
    }

    /**
     * @Method: drawImageFrame                                                                                                                   
     * @Param:     image Image
     * @Param:    width 缩小或放大图片的宽度
     * @Param:     height 缩小或放大图片的高度
     * @Description:    绘制新的图片框架
     */
    private static BufferedImage drawImageFrame(final Image image, final int width, final int height)
    {
        // TYPE_INT_RGB has no alpha channel and starts black, so transparent source pixels come
        // out black.
        final BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A null observer is enough because images returned by ImageIO.read are fully loaded and
        // draw at once.
        bufferedImage.getGraphics().drawImage(image, 0, 0, width, height, null);
        return bufferedImage;
    }

    /**
     * @Method:     encodeImage                                                                                                                 
     * @Param:     bufferedImage   buffered image
     * @Param:    destImage 输出文件名称
     * @Description:    进行图象编码操作
     */
    private static void encodeImage(final BufferedImage bufferedImage, final String destImage)
    {
        // Output is always JPEG, whatever the extension of destImage; try-with-resources closes
        // the stream even when encoding fails.
        try (final FileOutputStream out = new FileOutputStream(destImage))
        {
            final JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
            encoder.encode(bufferedImage);
        }
        catch (FileNotFoundException e)
        {
            // Each failure is wrapped as a FileException, so callers handle a single type.
            throw new FileException(e);
        }
        catch (ImageFormatException e)
        {
            throw new FileException(e);
        }
        catch (IOException e)
        {
            throw new FileException(e);
        }
    }

    /**
     *
     * @param imagePath 需加水印的图片路径+原名称
     * @param text 水印文本
     * @param fontColor 水印字体颜色
     * @param fontName 字体名称
     * @param fontStyle 字体样式
     * @param fontSize 字体大小
     */
    public static void drawText(final String imagePath, final String text, final String fontColor, final String fontStyle, final String fontName, final int fontSize)
    {
        Image image = readImage(imagePath);
        final int tempWidth = image.getWidth(null);
        final int tempHeight = image.getHeight(null);
        // The text baseline sits 10 percent in from the left and 10 percent up from the bottom: a
        // 500 by 400 image puts it at x 50, y 360.
        final int x = (int) (tempWidth * 0.1);
        final int y = (int) (tempHeight * 0.9);
        // Redrawing at the original size gives a writable RGB copy to paint on.
        final BufferedImage bufferedImage = drawImageFrame(image, tempWidth, tempHeight);
        final Graphics graphics = bufferedImage.getGraphics();
        String tempColor = fontColor;
        // A # prefix is dropped and the rest read as a hex RGB value, so #FF0000 and FF0000 both
        // give red.
        if (tempColor.indexOf("#") != -1)
            tempColor = tempColor.substring(1);
        graphics.setColor(new Color(Integer.parseInt(tempColor, 16)));
        // Plain is the fallback; italic or bold, in any letter case, replaces it, and any other
        // style string keeps plain.
        Font mFont = new Font(fontName, Font.PLAIN, fontSize);
        if (fontStyle.equalsIgnoreCase("italic"))
            mFont = new Font(fontName, Font.ITALIC, fontSize);

        if (fontStyle.equalsIgnoreCase("bold"))
            mFont = new Font(fontName, Font.BOLD, fontSize);

        if (fontStyle.equalsIgnoreCase("plain"))
            mFont = new Font(fontName, Font.PLAIN, fontSize);

        graphics.setFont(mFont);
        try
        {
            graphics.drawString(text, x, y);
        }
        catch (ImageFormatException e)
        {
            e.printStackTrace();
        }
        // The watermarked image overwrites the source path, re-encoded as JPEG.
        encodeImage(bufferedImage, imagePath);
    }

    /**
     *
     * @param imagePath 需加水印的图片地址+原名称
     * @param text 水印文本
     * @param fontSize  字体大小
     */
    public static void drawText(final String imagePath, final String text, final int fontSize)
    {
        Image image = readImage(imagePath);
        final int tempWidth = image.getWidth(null);
        final int tempHeight = image.getHeight(null);
        final int x = (int) (tempWidth * 0.1);
        final int y = (int) (tempHeight * 0.9);
        final BufferedImage bufferedImage = drawImageFrame(image, tempWidth, tempHeight);
        final Graphics graphics = bufferedImage.getGraphics();
        // Color is fixed to white and the font to a fixed name in plain style, at the same 10 and
        // 90 percent position as the other drawText.
        graphics.setColor(Color.WHITE);
        final Font mFont = new Font("宋体", Font.PLAIN, fontSize);
        graphics.setFont(mFont);
        try
        {
            graphics.drawString(text, x, y);
        }
        catch (ImageFormatException e)
        {
            e.printStackTrace();
        }
        encodeImage(bufferedImage, imagePath);
    }

}
