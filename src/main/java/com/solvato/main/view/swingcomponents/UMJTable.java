package com.solvato.main.view.swingcomponents;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class UMJTable extends JXTable {

    public AbstractTableModel getTableModel() {
        return (AbstractTableModel) getModel();
    }
}
