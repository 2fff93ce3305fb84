/*
 * The page id goes into the component name, so a handler can read getName() to know which page to
 * open.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JToggleButton;

/**
 * A navigation item of the setup window; its name is the id of the page it opens.
 */
public class UMSetupItem extends JToggleButton {

    public UMSetupItem(String text, String id) {
        super(text);
        setName(id);
    }
}
