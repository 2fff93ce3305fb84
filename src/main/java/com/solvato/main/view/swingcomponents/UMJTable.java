/*
 * A JXTable that keeps its renderers' colours and returns its model as an AbstractTableModel.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class UMJTable extends JXTable {

    public UMJTable() {
        // the renderers' own background colours (TrackTable's stripes) are kept
        putClientProperty(USE_DTCR_COLORMEMORY_HACK, Boolean.FALSE);
    }

    /**
     * Throws ClassCastException when a model of another kind has been set.
     */
    public AbstractTableModel getTableModel() {
        return (AbstractTableModel) getModel();
    }
}
