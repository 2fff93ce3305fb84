/*
 * Passes the URL to ImageIO.read, which throws IOException when the stream cannot be read and
 * IllegalArgumentException for a null URL.
 */
package com.solvato.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageLoader {

    /**
     * @return the image, or <code>null</code> when the file is not an image
     */
    public static BufferedImage readImage(URL url) throws IOException {
        return ImageIO.read(url);
    }
}
