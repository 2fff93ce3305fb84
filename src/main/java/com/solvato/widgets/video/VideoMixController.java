/*
 * Singleton with static graphics helpers and an instance method that walks a component tree to
 * show or hide the preview widgets inside it.
 */
package com.solvato.widgets.video;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;

/**
 * Stand-in for the video mixer, a renderer that is not part of these sources: it mixes nothing
 * and only shows or hides the video widgets.
 */
public class VideoMixController {

    private static VideoMixController instance;

    public static synchronized VideoMixController getInstance() {
        if (instance == null)
            instance = new VideoMixController();
        return instance;
    }

    /**
     * The default screen's configuration, or null without a screen.
     */
    public static GraphicsConfiguration getBestGraphicsConfiguration(boolean fullScreen) {
        // Checked first because screen queries throw HeadlessException without a display; the
        // fullScreen argument is not used.
        if (GraphicsEnvironment.isHeadless())
            return null;
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

    public static boolean isHeavyWeightMixing() {
        return false;
    }

    /**
     * Shows or hides the video widgets inside the given panel.
     */
    public void setVideoInWidgetVisible(boolean visible, JComponent panel) {
        for (Component c : panel.getComponents()) {
            // A matching preview widget is toggled, and its children are not visited.
            // VideosPreviewWidget extends VideoMixPreviewWidget, so the first test already covers
            // it. Other Swing components are searched recursively, while plain AWT containers are
            // skipped.
            if (c instanceof VideoMixPreviewWidget || c instanceof VideosPreviewWidget)
                c.setVisible(visible);
            else if (c instanceof JComponent)
                setVideoInWidgetVisible(visible, (JComponent) c);
        }
    }
}
