/*
 * Adds nothing to UMJButton; both constructors pass straight through to it.
 */
package com.solvato.main.view.swingcomponents;

public class MyUMJButton extends UMJButton {

    public MyUMJButton() {
    }

    public MyUMJButton(String text) {
        super(text);
    }
}
