/*
 * A lazy singleton subclass of SwingFactory_HC, and getUMInstance() returns the same object as
 * getInstance(). A button's text comes from the message at the path plus "/label", so the path
 * setup/ok reads setup/ok/label.
 */
package com.solvato.main.view.swingcomponents;

import com.bley.javax.swing.SwingFactory_HC;

import javax.swing.AbstractButton;

/**
 * The program's Swing factory: the messages of SwingFactory_HC's language file, and buttons.
 */
public class UMSwingFactory_HC extends SwingFactory_HC {

    private static UMSwingFactory_HC instance;

    public static synchronized UMSwingFactory_HC getInstance() {
        if (instance == null)
            instance = new UMSwingFactory_HC();
        return instance;
    }

    public static UMSwingFactory_HC getUMInstance() {
        return getInstance();
    }

    public void updateJButtonNew(AbstractButton button, String path) {
        button.setText(createMessageNew(path + "/label"));
    }

    public MyUMJButton createUMJButtonNew(String path) {
        MyUMJButton button = new MyUMJButton();
        updateJButtonNew(button, path);
        return button;
    }
}
