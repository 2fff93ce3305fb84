/*
 * Tests SortedTableModel over a four-row DefaultTableModel by dispatching synthetic clicks to the
 * header of a JTable that shows it, then reading values back through the sorted model. The model
 * only reacts to the header handed to it by setHeader, which the instance initializer does before
 * any test runs. A column's sort status cycles through 1, -1 and 0, and the modifiers on a click
 * decide the direction and whether other keys are kept.
 */
package com.solvato.tracklist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Rectangle;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class SortedTableModelTest {

    /**
     * The two "a" rows, with N of 2 and 1, and the null name make ties and null handling visible
     * in the sorted order.
     */
    private final SortedTableModel sorted = new SortedTableModel(new DefaultTableModel(
            new Object[][] {{"b", 1}, {"a", 2}, {null, 1}, {"a", 1}}, new Object[] {"Name", "N"}));
    private final JTableHeader header = new JTable(sorted).getTableHeader();

    {
        sorted.setHeader(header);
    }

    private void click(int column, int modifiers) {
        Rectangle r = header.getHeaderRect(column);
        // Aims 5 pixels right of the column's left header edge, so the click falls inside that
        // column, with a click count of 1.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers, r.x + 5, 5, 1, false));
    }

    private List<Object> column(int c) {
        // Reads through the sorted model, so the values come back in the current sort order.
        return IntStream.range(0, sorted.getRowCount()).mapToObj(r -> sorted.getValueAt(r, c))
                .collect(Collectors.toList());
    }

    @Test
    public void plainClickCyclesUpAndShiftClickCyclesDown() {
        int[] plain = new int[3];
        int[] shift = new int[3];
        for (int i = 0; i < 3; i++) {
            click(0, 0);
            plain[i] = sorted.getSortStatus(0);
        }
        for (int i = 0; i < 3; i++) {
            click(0, InputEvent.SHIFT_DOWN_MASK);
            shift[i] = sorted.getSortStatus(0);
        }
        // A plain click steps 1, -1, 0; starting from 0, a shift click steps the other way, -1, 1,
        // 0.
        assertArrayEquals(new int[] {1, -1, 0}, plain);
        assertArrayEquals(new int[] {-1, 1, 0}, shift);
    }

    @Test
    public void ctrlClickAddsSecondKeyAndPlainClickReplacesKeys() {
        click(0, 0);
        click(1, InputEvent.CTRL_DOWN_MASK);
        // Name ascending with N breaking ties: null/1, a/1, a/2, b/1.
        assertEquals(asList(null, "a", "a", "b"), column(0));
        assertEquals(asList(1, 1, 2, 1), column(1));
        // The plain click on N drops Name as a key and moves N from 1 to -1. That gives 2, 1, 1,
        // 1, and the tied rows keep their model order (b, null, a) after the a/2 row.
        click(1, 0);
        assertEquals(0, sorted.getSortStatus(0));
        assertEquals(asList(2, 1, 1, 1), column(1));
        assertEquals(asList("a", "b", null, "a"), column(0));
    }

    @Test
    public void nullsSortFirstAscendingAndLastDescending() {
        click(0, 0);
        assertEquals(asList(null, "a", "a", "b"), column(0));
        click(0, 0);
        assertEquals(asList("b", "a", "a", null), column(0));
    }

    @Test
    public void rowAddedWhileUnsortedCanBeRead() {
        // Reading first makes the model serve rows before addRow; the new row then shows at the
        // end, since nothing is sorted.
        column(0);
        ((DefaultTableModel) sorted.getModel()).addRow(new Object[] {"c", 3});
        assertEquals(asList("b", "a", null, "a", "c"), column(0));
    }

    @Test
    public void clickRightOfTheLastColumnSortsNothing() {
        // Five pixels past the total width of all columns, where the header has no column.
        int x = header.getColumnModel().getTotalColumnWidth() + 5;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
        assertFalse(sorted.isSorting());
    }
}
