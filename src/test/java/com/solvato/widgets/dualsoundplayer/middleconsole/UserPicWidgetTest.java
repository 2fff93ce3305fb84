/*
 * Exercises UserPicWidget on the event dispatch thread. setUp writes a 3 by 2 PNG into a temporary
 * folder and builds the widget; each test then loads, clears or restores a picture and checks
 * three things: the label's background ImagePainter, the label text, and the user image path kept
 * in SystemPreferences. Loading ends off the calling task, so load and awaitIdle poll the widget's
 * JBusyComponent until its busy model is idle before anything is asserted. tearDown writes back
 * the path read when the test object was built, so no test leaves its change in the preferences.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import static com.solvato.ComponentFinder.find;
import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.Assert.*;

import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.mixer.UMPanelUI;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.divxdede.swing.busy.JBusyComponent;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.painter.ImagePainter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserPicWidgetTest {

    private static final String LOAD_TEXT = "Double-click to load an image";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SystemPreferences prefs = SystemPreferences.getInstance();
    /**
     * JUnit 4 builds a new test object per test method, so this is read afresh before each test.
     */
    private final String oldImage = prefs.getUserImage();
    private UserPicWidget widget;
    private JXLabel label;
    private File png;

    @Before
    public void setUp() throws Exception {
        png = tmp.newFile("user.png");
        // The width of 3 is what the first test reads back from the painter's image.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        invokeAndWait(() -> {
            widget = new UserPicWidget();
            label = find(widget, JXLabel.class, null);
        });
    }

    @After
    public void tearDown() {
        prefs.setUserImage(oldImage);
    }

    @Test
    public void loadImageShowsPictureAndStoresPath() throws Exception {
        load(png);
        // Once a picture is shown, the label carries no text.
        assertEquals("", label.getText());
        assertEquals(3, painter().getImage().getWidth(null));
        assertEquals(png.getAbsolutePath(), prefs.getUserImage());
    }

    @Test
    public void notAnImageClearsPictureAndPathAndShowsLoadText() throws Exception {
        // The file is named .png but holds plain text, so the extension alone does not make it
        // load.
        File text = tmp.newFile("notes.png");
        Files.write(text.toPath(), "no picture".getBytes());
        load(png);
        load(text);
        assertNull(painter().getImage());
        assertNull(prefs.getUserImage());
        assertEquals(LOAD_TEXT, label.getText());
    }

    @Test
    public void clearImageEmptiesPictureAndPath() throws Exception {
        load(png);
        // clearImage and the painter check share one EDT task, so the picture is gone at once; the
        // stored path and the load text are checked only after the widget goes idle.
        invokeAndWait(() -> {
            widget.clearImage();
            assertNull(painter().getImage());
        });
        awaitIdle();
        assertNull(prefs.getUserImage());
        assertEquals(LOAD_TEXT, label.getText());
    }

    @Test
    public void initLoadsStoredPicture() throws Exception {
        prefs.setUserImage(png.getAbsolutePath());
        // init reads the path stored just above and loads that file, which awaitIdle then waits
        // for.
        invokeAndWait(() -> widget.init());
        awaitIdle();
        assertNotNull(painter().getImage());
    }

    @Test
    public void applySkinSetsBoundsAndBackground() throws Exception {
        invokeAndWait(() -> {
            widget.setBounds(5, 6, 7, 8);
            widget.applySkin("middleconsole/userpanel");
            // The 200 by 200 box at the origin comes from the skin's settings for this element and
            // replaces the bounds set just before.
            assertEquals(new Rectangle(0, 0, 200, 200), widget.getBounds());
            assertTrue(widget.getUI() instanceof UMPanelUI);
        });
    }

    @Test
    public void skinElementWithoutSettingsKeepsBounds() throws Exception {
        invokeAndWait(() -> {
            widget.setBounds(5, 6, 7, 8);
            // This element has no settings, so the bounds set above stay as they are.
            widget.applySkin("middleconsole");
            assertEquals(new Rectangle(5, 6, 7, 8), widget.getBounds());
        });
    }

    private void load(File file) throws Exception {
        invokeAndWait(() -> widget.loadImage(file));
        awaitIdle();
    }

    private void awaitIdle() throws Exception {
        JBusyComponent<?> busy = find(widget, JBusyComponent.class, null);
        // An array, because the lambda cannot assign a local variable.
        boolean[] idle = new boolean[1];
        // At most 100 rounds of 100 ms, about 10 seconds; the busy flag is read on the EDT.
        for (int i = 0; i < 100 && !idle[0]; i++) {
            Thread.sleep(100);
            invokeAndWait(() -> idle[0] = !busy.getBusyModel().isBusy());
        }
        assertTrue("load did not finish", idle[0]);
    }

    private ImagePainter painter() {
        return (ImagePainter) label.getBackgroundPainter();
    }
}
