/*
 * A JTextField built from starting text and a column count.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JTextField;

public class UMJTextField extends JTextField {

    public UMJTextField(String text, int columns) {
        super(text, columns);
    }
}
