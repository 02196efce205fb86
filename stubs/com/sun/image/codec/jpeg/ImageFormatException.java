/*
 * Stand-in for the JDK's former com.sun.image.codec.jpeg.ImageFormatException (gone since
 * Java 7, served by no registry). Unchecked, as the callers catch it around code that
 * declares nothing.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

    public ImageFormatException(String message) {
        super(message);
    }
}
