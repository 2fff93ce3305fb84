/*
 * A JFrame whose only constructor sets the title.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JFrame;

public class UMJFrame extends JFrame {

    public UMJFrame(String title) {
        super(title);
    }
}
