/*
 * A JButton whose two constructors pass through unchanged.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JButton;

public class UMJButton extends JButton {

    public UMJButton() {
    }

    public UMJButton(String text) {
        super(text);
    }
}
