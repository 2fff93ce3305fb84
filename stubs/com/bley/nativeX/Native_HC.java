// Stand-in for the bley native helpers, which no registry serves: only the browser call.
package com.bley.nativeX;

import java.awt.Desktop;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Native_HC {

    private static Logger logger = Logger.getLogger(Native_HC.class.getName());

    public static void openURLInBrowser(URL url) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            return;
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            logger.log(Level.WARNING, String.valueOf(url), e);
        }
    }
}
