package com.solvato.main.view.swingcomponents;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class UMJDialog extends JDialog {

    public UMJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public abstract void cancel();

    public abstract void ok();
}
