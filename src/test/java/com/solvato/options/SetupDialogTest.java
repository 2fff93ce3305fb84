/*
 * Exercises the singleton setup dialog on the event thread. It covers page switching with the
 * stored navigation item, Apply and Cancel of edited settings, the message shown when the video
 * page changes, and placement beside a parent window. setUp clears SolvaTo_GUI.instance for the
 * test, and tearDown restores it and disposes the dialog's frame and any parent.
 */
package com.solvato.options;

import static com.solvato.ComponentFinder.find;
import static org.junit.Assert.*;

import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.options.filearchive.FileArchiveOptions;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.video.VideoMixConfig;

import java.awt.*;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import javax.swing.*;

import org.junit.*;

public class SetupDialogTest {

    private final SystemPreferences prefs = SystemPreferences.getInstance();
    private SetupDialog dialog;
    private JFrame parent;
    private SolvaTo_GUI mainWindow;

    @Before
    public void setUp() throws Exception {
        mainWindow = SolvaTo_GUI.instance;
        SolvaTo_GUI.instance = null;
        onEdt(() -> dialog = SetupDialog.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> {
            dialog.getFrame().dispose();
            if (parent != null)
                parent.dispose();
        });
        SolvaTo_GUI.instance = mainWindow;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private AbstractButton button(String text) {
        return find(dialog, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks Apply; returns the option pane dialog it showed (disposed), or null. */
    private JDialog clickApply() throws Exception {
        // A background watcher is used because a modal option pane opened by Apply keeps doClick
        // from returning until it closes; the watcher records the pane and disposes it.
        AtomicReference<JDialog> shown = new AtomicReference<>();
        Thread watcher = new Thread(() -> {
            // Polls every 10 ms until a pane is found or the watcher is interrupted after the
            // click has returned.
            while (shown.get() == null && !Thread.interrupted()) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && find(w, JOptionPane.class, null) != null) {
                        // The window holding the pane must be a JDialog.
                        shown.set((JDialog) w);
                        SwingUtilities.invokeLater(w::dispose);
                    }
                LockSupport.parkNanos(10_000_000);
            }
        });
        watcher.start();
        onEdt(() -> button("Apply").doClick());
        // If no pane appeared, the interrupt ends the loop and null is returned.
        watcher.interrupt();
        watcher.join();
        return shown.get();
    }

    @Test
    public void selectedTabIsBuiltStoredAndReopened() throws Exception {
        onEdt(() -> {
            // Audio is stored as the current item, so clicking File archive must change the stored
            // item.
            prefs.setSetupMainNaviItemID(SetupDialog.audioItemId);
            dialog.showDialog();
            button("File archive").doClick();
        });
        FileArchiveOptions page = find(dialog, FileArchiveOptions.class, null);
        assertTrue(page.isGuiCreated());
        assertEquals(SetupDialog.fileArchiveItemId, prefs.getSetupMainNaviItemID());

        onEdt(() -> {
            // Closing through a window event and then showing another page checks that reopening
            // restores the stored page and reuses the same page object.
            dialog.getFrame().dispatchEvent(new WindowEvent(dialog.getFrame(), WindowEvent.WINDOW_CLOSING));
            // another page is current, as in a new run
            dialog.showOptions(VideoMixConfig.getInstance());
            dialog.showDialog();
        });
        assertSame(page, find(dialog, FileArchiveOptions.class, null));
    }

    /** Opens the page with the stored settings; returns its first component of the type. */
    private <T> T openPage(String itemId, Class<T> type) throws Exception {
        onEdt(() -> {
            dialog.showDialogAt(itemId, null);
            // Reloads every page from the preferences, so the fields show the stored values.
            dialog.readAllStates();
        });
        return find(dialog, type, null);
    }

    @Test
    public void applyStoresAnEditedITunesLocation() throws Exception {
        JTextField field = openPage(SetupDialog.fileArchiveItemId, JTextField.class);
        // A unique absolute path for each run, so the stored value cannot already be equal to it.
        File edited = new File("applied" + System.nanoTime()).getAbsoluteFile();
        onEdt(() -> field.setText(edited.getPath()));
        clickApply();
        assertEquals(edited, prefs.fa_getITunesLocation());
    }

    @Test
    public void cancelDropsAnEditedITunesLocation() throws Exception {
        File stored = new File("stored").getAbsoluteFile();
        prefs.fa_setITunesLocation(stored);
        JTextField field = openPage(SetupDialog.fileArchiveItemId, JTextField.class);
        onEdt(() -> {
            field.setText(new File("edited").getAbsolutePath());
            // Cancel must close the frame without storing the edit, and reopening must reset the
            // field to the stored path.
            button("Cancel").doClick();
        });
        assertEquals(stored, prefs.fa_getITunesLocation());
        assertFalse(dialog.getFrame().isDisplayable());

        onEdt(dialog::showDialog);
        assertEquals(stored.getPath(), field.getText());
    }

    @Test
    public void changedVideoModeIsStoredAndAsksForRestart() throws Exception {
        prefs.setVideoMode(false);
        JCheckBox videoMode = openPage(SetupDialog.videoItemId, JCheckBox.class);
        // The box goes from false to true, so VideoMixConfig.applyChanges reports a change, and
        // Apply is expected to show a message box.
        onEdt(videoMode::doClick);
        assertNotNull(clickApply());
        assertTrue(prefs.isVideoMode());
    }

    /** Places the centred frame near a parent over the upper or lower screen half; returns the middle. */
    private int placeNearHalf(boolean upper) throws Exception {
        // The maximum window bounds exclude areas such as taskbars. middle splits them; for
        // example, y 0 and height 1000 give 500.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int middle = screen.y + screen.height / 2;
        onEdt(() -> {
            dialog.showDialogAt(SetupDialog.videoItemId, null);
            // The stored item is overwritten after the video page opens, and the check below
            // expects placeNear to leave video stored again.
            prefs.setSetupMainNaviItemID(SetupDialog.audioItemId);
            parent = new JFrame();
            parent.setUndecorated(true);
            int top = upper ? screen.y : middle;
            // The parent spans the full width of the upper or lower half, so the frame, centred on
            // screen, overlaps it.
            parent.setBounds(screen.x, top, screen.width, (upper ? middle : screen.y + screen.height) - top);
            parent.setVisible(true);
        });
        // lets X11 report earlier moves first, which AWT would apply late
        Robot robot = new Robot();
        robot.waitForIdle();
        onEdt(() -> dialog.placeNear(false, parent));
        robot.waitForIdle();
        assertEquals(SetupDialog.videoItemId, prefs.getSetupMainNaviItemID());
        assertSame(VideoMixConfig.getInstance(), find(dialog, VideoMixConfig.class, null));
        return middle;
    }

    @Test
    public void placeNearMovesTheFrameBelowAnOverlappedParent() throws Exception {
        // With the parent in the upper half, the frame's top must land exactly at the middle, just
        // below the parent.
        assertEquals(placeNearHalf(true), dialog.getFrame().getY());
    }

    @Test
    public void placeNearMovesTheFrameAboveAnOverlappedParentWithNoRoomBelow() throws Exception {
        int middle = placeNearHalf(false);
        // With the parent in the lower half, the frame must end at the middle; for example, middle
        // 500 and height 300 give a y of 200.
        assertEquals(middle - dialog.getFrame().getHeight(), dialog.getFrame().getY());
    }
}
