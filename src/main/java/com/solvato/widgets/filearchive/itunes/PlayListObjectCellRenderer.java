/*
 * Reuses a single JCheckBox for every cell. Each call overwrites its text, tick and colours from
 * the given PlayListObject and returns the same component.
 */
package com.solvato.widgets.filearchive.itunes;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a PlayListObject as a check box with the playlist's name.
 */
public class PlayListObjectCellRenderer extends JCheckBox implements ListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Every list value must be a PlayListObject; any other type throws ClassCastException.
        PlayListObject po = (PlayListObject) value;
        setText(po.getPlaylist().getName());
        setSelected(po.isSelected());
        // The list's selection drives only the colours, while the tick comes from the object's own
        // flag.
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
