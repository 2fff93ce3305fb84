/*
 * A JLabel built either empty or with an icon and no text.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.Icon;
import javax.swing.JLabel;

public class UMJLabel extends JLabel {

    public UMJLabel() {
    }

    public UMJLabel(Icon icon) {
        super(icon);
    }
}
