/*
 * Extends the upload handler with image settings: width, height, and watermark font color, size,
 * style and name. These are passed to ImageHelper to resize or watermark files already saved. Both
 * dimensions start at 0, so the zoom methods write nothing until the dimension they use has been
 * set. The defaults, hex FF0000, size 20 and bold, feed the drawText that takes no size.
 */
package com.galledor.framework.upload;

import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: ImageUpload
 * @Description: 上传图片 通过扩展FileUpload来实现图片上传为主
 */
public class ImageUpload extends FileUpload
{
	private final static Logger __logger = Logger.getLogger(ImageUpload.class);

	private int imageHeight = 0;

	private int imageWidth = 0;

	private String fontColor = "FF0000";

	private int fontSize = 20;

	private String fontStyle = "bold";

	private String fontName = "宋体";

	private int x = 20;

	private int y = 20;

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	/**
	 * @Method: zoomImage
	 * @Param: sourceImage 源图
	 * @Param: destImage 目标图
	 * @Description: 按设定的宽度和高度缩放图片
	 */
	public void zoomImage(final String sourceImage, final String destImage) {
	    ImageHelper.zoomImage(sourceImage, destImage, imageWidth, imageHeight);
	}

	public void zoomImageByHeight(final String sourceImage, final String destImage) {
	    ImageHelper.zoomImageByHeight(sourceImage, destImage, imageHeight);
	}

	public void zoomImageByWidth(final String sourceImage, final String destImage) {
	    ImageHelper.zoomImageByWidth(sourceImage, destImage, imageWidth);
	}

	/**
	 * @Method: drawText
	 * @Param: imagePath 需要进行处理的文件名称和路径
	 * @Param: text 水印符号
	 * @Description: 按设定的颜色、字体名称、字体样式和字体大小进行图片水印处理
	 */
	public void drawText(final String imagePath, final String text) {
		// Passes the settings in the order ImageHelper.drawText declares its parameters: color,
		// style, name, then size.
		ImageHelper.drawText(imagePath, text, fontColor, fontStyle, fontName, fontSize);
	}

	/**
	 * 进行简单的符号处理
	 *
	 * @param imagePath 上传文件的路径
	 * @param text 水印文本
	 * @param size 字体大小
	 */
	public void drawText(final String imagePath, final String text, final int size) {
	    ImageHelper.drawText(imagePath, text, size);
	}

	/**
	 * Only builds an instance and sets a width; it produces no output.
	 */
	public static void main(String[] args)
	{
		ImageUpload imageUpload = new ImageUpload();
		imageUpload.setImageWidth(350);
	}
}
