/*
 * Stand-in for the JDK's former com.sun.image.codec.jpeg.JPEGCodec (gone since Java 7,
 * served by no registry). Only the member this project calls; the encoding itself is
 * handed on to javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
