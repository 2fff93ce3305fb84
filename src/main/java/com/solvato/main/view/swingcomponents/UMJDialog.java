/*
 * Base dialog that binds Escape to cancel() and Enter to ok(), and leaves it to subclasses to say
 * what those do. The bindings are in the root pane's WHEN_IN_FOCUSED_WINDOW map, so they fire
 * whichever component has the focus. A binding that the focused component holds for the same key
 * comes first, because Swing checks WHEN_FOCUSED maps first.
 */
package com.solvato.main.view.swingcomponents;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public abstract class UMJDialog extends JDialog {

    public UMJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        // Escape cancels and Enter confirms, wherever the focus is in the dialog.
        InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The action names tie these keystrokes to the ActionMap entries below; if the names did
        // not match, the keys would do nothing.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
        getRootPane().getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        getRootPane().getActionMap().put("ok", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
    }

    public abstract void cancel();

    public abstract void ok();
}
