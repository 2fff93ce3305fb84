// Stand-in for the bley Swing factory, which no registry serves: it reads the program's language
// file (LANGUAGE_FILE in the resources) and answers its messages by XPath.
package com.bley.javax.swing;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class SwingFactory_HC {

    private static final String LANGUAGE_FILE = "/com/solvato/lang/english.xml";

    private static SwingFactory_HC instance;
    private Logger logger = Logger.getLogger(getClass().getName());
    private Element root;

    protected SwingFactory_HC() {
        try (InputStream in = SwingFactory_HC.class.getResourceAsStream(LANGUAGE_FILE)) {
            root = new SAXBuilder().build(in).getRootElement();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Cannot read " + LANGUAGE_FILE, e);
        }
    }

    public static synchronized SwingFactory_HC getInstance() {
        if (instance == null)
            instance = new SwingFactory_HC();
        return instance;
    }

    /**
     * Returns the text of the element at the given XPath below
     * the root element, or null when the language file has none.
     */
    public String createMessageNew(String path) {
        try {
            Object node = XPath.selectSingleNode(root, path);
            if (node instanceof Element)
                return ((Element) node).getText().trim();
        } catch (Exception e) {
            logger.log(Level.WARNING, path, e);
        }
        return null;
    }

    public void updateJLabelNew(JLabel label, String path) {
        label.setText(createMessageNew(path + "/text"));
    }
}
