/*
 * Drives a SearchController through a real Swing text field. setUp loads the sample library,
 * selects group 0, and forwards every insert and remove on the field's document to
 * onSearchChanged, passing the field's whole text. The helpers then edit the document and read the
 * ids the library reports as selected, so each assertion sees the library after the controller has
 * reacted to the last edit. The last test reads cell renderers of a TrackTable built on the same
 * library.
 */
package com.solvato.tracklist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvato.itunes.library.LibraryLoader;
import com.solvato.itunes2.Library;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Before;
import org.junit.Test;

// tracks: 0 "Blue Monday"/"New Order", 1 "Around the World"/"Daft Punk", 2 "Windowlicker"/"Aphex Twin",
// 3 "Zulu Dub"/"Dub Club"
public class SearchControllerTest {

    private final Library library = new Library();
    private final JTextField field = new JTextField();
    private final Document doc = field.getDocument();
    private SearchController controller;

    @Before
    public void setUp() throws Exception {
        // The library must be filled before the controller is built on it; the tracks it holds are
        // listed in the comment above the class.
        new LibraryLoader(library, new File(getClass().getResource("/library.xml").toURI())).load();
        controller = new SearchController(library);
        controller.selectGroup(0);
        // changedUpdate reports attribute changes only, which leave the text alone, so only
        // inserts and removes reach the controller, each with its event and the text as it stands
        // after the edit.
        doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                controller.onSearchChanged(e, field.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                controller.onSearchChanged(e, field.getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Inserts one character per document event, so "or" makes two onSearchChanged calls, first
     * with "o" and then with "or"; only the selection after the last call is returned.
     */
    private List<Integer> type(String text) throws BadLocationException {
        for (char c : text.toCharArray())
            doc.insertString(doc.getLength(), String.valueOf(c), null);
        return asList(library.getSelectedIds());
    }

    private List<Integer> backspace() throws BadLocationException {
        // On an empty document the offset is -1, and Document.remove throws BadLocationException.
        doc.remove(doc.getLength() - 1, 1);
        return asList(library.getSelectedIds());
    }

    @Test
    public void singleLetterUsesLetterIndexOnlyInFirstGroup() throws Exception {
        assertEquals(asList(0), type("M"));
        backspace();
        controller.selectGroup(2);
        assertEquals(asList(2), type("t"));
    }

    @Test
    public void severalWordsNarrowWordByWord() throws Exception {
        // "or" matches track 0 (Order) and track 1 (World); the second word "t" keeps only track
        // 1, which alone of the two has a t.
        assertEquals(asList(0, 1), type("or"));
        assertEquals(asList(1), type(" t"));
    }

    @Test
    public void deletingRestoresHistoryThenGroup() throws Exception {
        assertEquals(asList(1), type("th"));
        // Each backspace gives back the earlier result: "t" had selected tracks 1 and 2, and empty
        // text selects all of group 0.
        assertEquals(asList(1, 2), backspace());
        assertEquals(asList(0, 1, 2, 3), backspace());
        // another group's history is not reused: track 1 is not in Party
        controller.selectGroup(2);
        // A single insert at offset 0 makes one event carrying both characters.
        doc.insertString(0, "th", null);
        assertFalse(backspace().contains(1));
    }

    @Test
    public void deletingInsideTheTextFiltersTheWholeGroup() throws Exception {
        type("th");
        // Removing the front character leaves "h", which tracks 1 and 2 both contain, so the
        // result is a fresh filter of the group.
        doc.remove(0, 1);
        assertEquals(asList(1, 2), asList(library.getSelectedIds()));
    }

    @Test
    public void rendererShowsLengthAsMinutesAndSecondsAndStripesOddRows() {
        TrackTable table = new TrackTable(library);
        int col = TrackColumn.LENGTH.columnIndex;
        assertEquals("7:25", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, col), 0, col)).getText());
        // after a white row, as when the table paints
        JLabel odd = (JLabel) table.prepareRenderer(table.getCellRenderer(1, col), 1, col);
        assertEquals("3:05", odd.getText());
        assertEquals(new Color(237, 243, 254), odd.getBackground());
    }
}
