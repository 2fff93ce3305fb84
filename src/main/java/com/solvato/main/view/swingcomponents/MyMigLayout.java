/*
 * Passes the three constraint strings to MigLayout unchanged, in the order layout, columns, rows.
 */
package com.solvato.main.view.swingcomponents;

import net.miginfocom.swing.MigLayout;

public class MyMigLayout extends MigLayout {

    public MyMigLayout(String layoutConstraints, String colConstraints, String rowConstraints) {
        super(layoutConstraints, colConstraints, rowConstraints);
    }
}
