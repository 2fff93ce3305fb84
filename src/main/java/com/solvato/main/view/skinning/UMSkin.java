/*
 * Loads the default skin's skin.xml from the classpath once and answers XPath lookups and image
 * loads against it. The singleton holds the parsed root. If reading fails, the error is logged and
 * root stays null. Images are read from the same skin folder through ImageLoader, and any failure
 * is logged and returned as null.
 */
package com.solvato.main.view.skinning;

import com.solvato.ui.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * The skin: an XML file whose elements describe the panels, and the images beside it.
 */
public class UMSkin {

    public static final String SKIN_FOLDER = "/com/solvato/skin/default/";

    private static UMSkin instance;
    private Element root;
    private Logger logger = Logger.getLogger(getClass().getName());

    private UMSkin() {
        // try-with-resources closes the stream even when parsing fails.
        try (InputStream in = UMSkin.class.getResourceAsStream(SKIN_FOLDER + "skin.xml")) {
            root = new SAXBuilder().build(in).getRootElement();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Cannot read the skin", e);
        }
    }

    /**
     * synchronized so that two threads asking at the same time cannot both parse the file.
     */
    public static synchronized UMSkin getInstance() {
        if (instance == null)
            instance = new UMSkin();
        return instance;
    }

    /**
     * Returns the element at the given XPath below the skin's root, or null.
     */
    public Element getElementNew(String path) throws Exception {
        // The path is relative to the root, for example panel[@id='x']. A path that matches
        // nothing gives null.
        return (Element) XPath.selectSingleNode(root, path);
    }

    /**
     * Returns the skin's image of the given name, or null when it cannot be read.
     */
    public BufferedImage getResource(String name) {
        try {
            // ImageIO rejects the null URL of a missing resource with an exception, which is
            // logged with the name and returned as null.
            return ImageLoader.readImage(UMSkin.class.getResource(SKIN_FOLDER + name));
        } catch (Exception e) {
            logger.log(Level.WARNING, name, e);
            return null;
        }
    }
}
