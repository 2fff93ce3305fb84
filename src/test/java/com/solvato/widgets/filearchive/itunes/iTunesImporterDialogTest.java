/*
 * Opens iTunesImporterDialog on a library file named in SystemPreferences and drives it like a
 * user: mouse presses and space keys on the playlist JList, and clicks on links, the override
 * check box and the Import and Cancel buttons. Every touch of Swing goes through edt, which runs a
 * Callable on the event dispatch thread and waits up to 10 seconds. poll repeats such a call every
 * 50 ms until it returns something other than null or false. frame holds the dialog's window,
 * disposed after each test and before each reopen; message holds the last error window found by
 * closeMessage.
 */
package com.solvato.widgets.filearchive.itunes;

import static com.solvato.ComponentFinder.find;
import static org.junit.Assert.*;

import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.preferences.SystemPreferences;

import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class iTunesImporterDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Window frame;
    private iTunesImporterDialog dialog;
    private JList<?> list;
    private Window message;

    @After
    public void disposeFrame() throws Exception {
        run(frame::dispose);
    }

    @Test
    public void listsPlaylistsAndTogglesChecks() throws Exception {
        openSample();
        assertEquals(Arrays.asList("Library", "Empty", "Party"), rows(false));
        // A press on row 0 and a space on row 2 each flip one check. After the first pair only
        // Library and Party are checked, and the second pair returns to none, so the sample starts
        // with nothing checked.
        press(0);
        space(2);
        assertEquals(Arrays.asList("Library", "Party"), rows(true));
        press(0);
        space(2);
        assertEquals(Arrays.asList(), rows(true));
        click(JXHyperlink.class, "select all");
        assertEquals(rows(false), rows(true));
        click(JXHyperlink.class, "select none");
        assertEquals(Arrays.asList(), rows(true));
    }

    @Test
    public void importReportsCheckedPlaylistsAndBpmChoice() throws Exception {
        openSample();
        // The report below lists Library before Party, following the list order rather than the
        // order of the presses.
        press(2);
        press(0);
        List<Object> got = new ArrayList<>();
        // The listener reads the dialog when the approved property fires, so it records the
        // choices as they are at import time.
        dialog.addPropertyChangeListener(iTunesImporterDialog.approvedPropertyName, e -> {
            dialog.getSelectedPlaylists().forEach(po -> got.add(po.getPlaylist().getName()));
            got.add(dialog.isOverrideBpm());
        });
        click(JCheckBox.class, "override");
        click(MyUMJButton.class, "Import");
        assertEquals(Arrays.asList("Library", "Party", false), got);
        // Import also disposes the window.
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void cancelDisposesWithoutImport() throws Exception {
        openSample();
        dialog.addPropertyChangeListener(iTunesImporterDialog.approvedPropertyName, e -> fail("approved"));
        click(MyUMJButton.class, "Cancel");
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void missingOrUnreadableLibraryIsReportedAndImportDisabled() throws Exception {
        // A missing file yields an HTML message in a JEditorPane, checked here by content type and
        // text.
        open(new File(tmp.getRoot(), "missing.xml"));
        JEditorPane html = (JEditorPane) closeMessage().getMessage();
        assertEquals("text/html", html.getContentType());
        assertTrue(html.getDocument().getText(0, html.getDocument().getLength()).contains("No iTunes library"));
        waitImportDisabled();
        // with no playlists listed, the links do nothing
        click(JXHyperlink.class, "select all");
        click(JXHyperlink.class, "select none");

        // A file that exists but is not a library yields a String message instead.
        File bad = tmp.newFile("bad.xml");
        Files.write(bad.toPath(), "not a library".getBytes());
        open(bad);
        String message = (String) closeMessage().getMessage();
        assertTrue(message, message.startsWith("<html>") && message.contains("format of the library file is unknown"));
        // JOptionPane would show the text after a line break, "</html>" included, as plain text
        assertFalse(message, message.contains("\n"));
        waitImportDisabled();
    }

    private void open(File library) throws Exception {
        // Lets one test reopen the dialog on another file without leaving the first window open.
        if (frame != null)
            run(frame::dispose);
        SystemPreferences.getInstance().fa_setITunesLocation(library);
        // The dialog is built on the EDT; its window ancestor is what tests dispose and check.
        dialog = edt(iTunesImporterDialog::new);
        frame = SwingUtilities.getWindowAncestor(dialog);
    }

    private void openSample() throws Exception {
        open(new File(getClass().getResource("/library.xml").toURI()));
        // Waits until the list is laid out with a height, because press takes its point from the
        // list's cell bounds.
        list = poll(() -> {
            JList<?> l = find(dialog, JList.class, null);
            return l != null && l.getHeight() > 0 ? l : null;
        });
    }

    private JOptionPane closeMessage() throws Exception {
        return poll(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = find(w, JOptionPane.class, null);
                // Only a showing window owned by the dialog's frame and holding a JOptionPane
                // counts; it is remembered in message and disposed.
                if (w.getOwner() == frame && w.isShowing() && pane != null) {
                    message = w;
                    w.dispose();
                    return pane;
                }
            }
            return null;
        });
    }

    private void waitImportDisabled() throws Exception {
        // a message disposed before its modal loop began blocks its thread until disposed again
        poll(() -> {
            // message must have been set by closeMessage beforehand, or this throws
            // NullPointerException; the dispose repeats on every poll until Import shows as
            // disabled.
            message.dispose();
            return !find(dialog, MyUMJButton.class, b -> b.getText().equals("Import")).isEnabled();
        });
    }

    private List<String> rows(boolean checkedOnly) throws Exception {
        return edt(() -> {
            List<String> names = new ArrayList<>();
            ListModel<?> model = list.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                PlayListObject po = (PlayListObject) model.getElementAt(i);
                // With checkedOnly false, every playlist name is returned in list order.
                if (po.isSelected() || !checkedOnly)
                    names.add(po.getPlaylist().getName());
            }
            return names;
        });
    }

    private void press(int row) throws Exception {
        run(() -> {
            Rectangle r = list.getCellBounds(row, row);
            // Presses button 1 one pixel inside the cell's corner, so the event lands on that row.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
        });
    }

    private void space(int row) throws Exception {
        run(() -> {
            list.setSelectedIndex(row);
            // The space key acts on the row selected just before it.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
        });
    }

    private void click(Class<? extends AbstractButton> type, String text) throws Exception {
        // Matches the first component of the type whose text starts with the given prefix, so
        // "override" needs only the start of the check box label.
        run(() -> find(dialog, type, b -> b.getText().startsWith(text)).doClick());
    }

    private static <T> T poll(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T t;
        // Null and Boolean.FALSE mean not yet; any other value, Boolean.TRUE included, ends the
        // wait and is returned. The time check runs before each sleep, so a condition never met
        // fails after about 10 seconds.
        while ((t = edt(condition)) == null || Boolean.FALSE.equals(t)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        return t;
    }

    private static void run(Runnable task) throws Exception {
        // Executors.callable wraps the Runnable in a Callable that returns null; run discards that
        // value, so the null return is harmless.
        edt(Executors.callable(task));
    }

    private static <T> T edt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        // If the EDT does not run the task within 10 seconds, get throws TimeoutException; an
        // exception inside the task comes out wrapped in ExecutionException, failing the test.
        SwingUtilities.invokeLater(future);
        return future.get(10, TimeUnit.SECONDS);
    }
}
