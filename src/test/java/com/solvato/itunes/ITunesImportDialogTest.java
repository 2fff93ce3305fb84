/*
 * Drives the modal import dialog from the test thread. showDialog runs in a FutureTask posted to
 * the event thread, while the test polls the open windows for components, reads them on the event
 * thread and clicks buttons until the task returns OK or CANCEL. The dialog's windows are
 * recognised by the title or by an owner chain that reaches it, and all of them are disposed after
 * each test. The sample library resource supplies four tracks and three playlists, one of them
 * empty.
 */
package com.solvato.itunes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.solvato.ComponentFinder;
import com.solvato.main.view.swingcomponents.UMJTextField;
import com.solvato.tracklist.TrackTable;

import java.awt.*;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.stream.*;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

public class ITunesImportDialogTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh dialog.
     */
    private final ITunesImportDialog dialog = new ITunesImportDialog();

    @After
    public void dispose() throws Exception {
        // Runs on the event thread and also closes message boxes owned by the dialog.
        run(() -> asList(Window.getWindows()).stream().filter(ITunesImportDialogTest::ours).forEach(Window::dispose));
    }

    private static boolean ours(Window w) {
        // Walks up through the owners, so a pane owned by the import dialog also counts; a null
        // owner ends the recursion with false.
        return w != null && (w instanceof Dialog && "Add iTunes songs...".equals(((Dialog) w).getTitle())
                || ours(w.getOwner()));
    }

    /**
     * Runs c on the event thread, waits for it and returns its value; an exception thrown by c
     * comes out of get as an ExecutionException.
     */
    private static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        run(task);
        return task.get();
    }

    private static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    // polls the open import dialog and its message boxes
    private static <T> T find(Class<T> type, Predicate<T> p) throws Exception {
        // Retries every 20 ms for up to 10 s because the dialog appears only after the queued
        // showDialog runs. On timeout it throws an AssertionError naming the type.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            T found = edt(() -> asList(Window.getWindows()).stream().filter(w -> w.isShowing() && ours(w))
                    .map(w -> ComponentFinder.find(w, type, p)).filter(c -> c != null).findFirst().orElse(null));
            if (found != null)
                return found;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static FutureTask<Integer> show(ITunesImportDialog d, File library) throws Exception {
        d.setLibraryFile(library);
        // Uses invokeLater rather than invokeAndWait because the modal showDialog blocks until the
        // dialog closes; the task's get later returns its result.
        FutureTask<Integer> result = new FutureTask<>(() -> d.showDialog(null));
        SwingUtilities.invokeLater(result);
        return result;
    }

    private FutureTask<Integer> showSample() throws Exception {
        return show(dialog, new File(getClass().getResource("/library.xml").toURI()));
    }

    private static Object items() throws Exception {
        // Waits for a combo that has items, meaning the library has loaded, and returns those
        // items as a list.
        JComboBox<?> c = find(JComboBox.class, b -> b.getItemCount() > 0);
        return edt(() -> IntStream.range(0, c.getItemCount()).mapToObj(c::getItemAt).collect(Collectors.toList()));
    }

    private static String rows() throws Exception {
        TrackTable table = find(TrackTable.class, t -> true);
        // The status label is found by its " items" ending. Joining it with the row count checks
        // that table and label agree, for example "4: 4 of 4 items".
        JLabel status = find(JLabel.class, l -> String.valueOf(l.getText()).endsWith(" items"));
        return edt(() -> table.getRowCount() + ": " + status.getText());
    }

    private static int click(FutureTask<Integer> result, String text) throws Exception {
        // Finds the button by its exact text, clicks it on the event thread and waits up to 10 s
        // for showDialog to return.
        AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
        run(button::doClick);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void showsLibraryAndSearchNarrowsRows() throws Exception {
        FutureTask<Integer> result = showSample();
        // Each entry shows the playlist name and its track count, with a leading space, in library
        // order.
        assertEquals(asList(" Library (4)", " Empty (0)", " Party (2)"), items());
        assertEquals("4: 4 of 4 items", rows());
        UMJTextField field = find(UMJTextField.class, f -> true);
        run(() -> {
            // focus clears the gray hint, which otherwise swallows the typing
            for (FocusListener l : field.getFocusListeners())
                l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
            field.replaceSelection("t");
        });
        // Each typed character narrows the rows further: "t" leaves 2 and "tw" leaves 1, while the
        // total stays at 4.
        assertEquals("2: 2 of 4 items", rows());
        run(() -> field.replaceSelection("w"));
        assertEquals("1: 1 of 4 items", rows());
        assertEquals(ITunesImportDialog.CANCEL, click(result, "Cancel"));
    }

    @Test
    public void okReturnsFilesOfSelectedRowsAfterSortingSkippingTracksWithoutLocation() throws Exception {
        FutureTask<Integer> result = showSample();
        // Called only to wait until the library has loaded.
        items();
        TrackTable table = find(TrackTable.class, t -> true);
        File first = edt(() -> {
            // Sorting by column 1 reorders the view, and the selected files must follow the sorted
            // view order rather than the model order.
            table.setSortOrder(1, SortOrder.ASCENDING);
            table.setRowSelectionInterval(0, 0);
            File file = dialog.getSelectedFile();
            // row 3 is "Zulu Dub", which has no location
            table.addRowSelectionInterval(2, 3);
            return file;
        });
        assertEquals(new File("/Users/dj/Music/Around the World.mp3"), first);
        assertEquals(ITunesImportDialog.OK, click(result, "Add..."));
        // View rows 0, 2 and 3 are selected; row 3 has no location, so two files come back, in
        // view order.
        assertEquals(asList(first, new File("/Users/dj/Music/Windowlicker.mp3")), dialog.getSelectedFiles());
    }

    @Test
    public void comboWithoutEmptyPlaylistsShowsChosenPlaylistEachTimeAndKeysClose() throws Exception {
        // Set before the dialog is shown, so the empty playlist is left out of the combo.
        dialog.setIncludeEmptyPlaylists(false);
        List<Integer> results = new ArrayList<>();
        // Each pass reopens the same dialog, checks the combo again, picks the second entry and
        // expects its 2 of 2 rows. Escape must end the pass with CANCEL and Enter with OK.
        for (int key : new int[] {KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER}) {
            FutureTask<Integer> result = showSample();
            assertEquals(asList(" Library (4)", " Party (2)"), items());
            JComboBox<?> combo = find(JComboBox.class, b -> true);
            run(() -> combo.setSelectedIndex(1));
            assertEquals("2: 2 of 2 items", rows());
            // The key press goes straight to the combo, with no key character.
            run(() -> combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
            results.add(result.get(10, TimeUnit.SECONDS));
        }
        assertEquals(asList(ITunesImportDialog.CANCEL, ITunesImportDialog.OK), results);
    }

    @Test
    public void missingAndUnreadableLibrariesShowTheirMessages() throws Exception {
        // A temporary file holding non-XML text should bring up the format message, and a missing
        // sibling file the no-library message.
        File notXml = File.createTempFile("library", ".xml");
        notXml.deleteOnExit();
        Files.write(notXml.toPath(), "not xml".getBytes());
        assertEquals("none", errorMessage(new File(notXml.getParentFile(), "missing-library.xml")));
        assertEquals("format", errorMessage(notXml));
    }

    private static Object errorMessage(File library) throws Exception {
        ITunesImportDialog d = new ITunesImportDialog();
        d.setNoITunesMessage("none");
        d.setUnknownFormatMessage("format");
        FutureTask<Integer> result = show(d, library);
        JOptionPane pane = find(JOptionPane.class, p -> true);
        // The message box is disposed before Cancel is clicked; the pane object can still be read
        // after its window is gone.
        run(SwingUtilities.getWindowAncestor(pane)::dispose);
        click(result, "Cancel");
        return pane.getMessage();
    }
}
