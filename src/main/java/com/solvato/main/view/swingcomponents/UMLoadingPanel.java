/*
 * initGUI sets the wait cursor and runs the subclass's setupUI on a SwingWorker background thread.
 * In done(), back on the event thread, it restores the cursor, lays out the panel again and
 * repaints it. The returned worker lets callers wait for the setup with get().
 */
package com.solvato.main.view.swingcomponents;

import java.awt.Cursor;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * A panel whose content is set up off the event thread; it shows the wait cursor meanwhile.
 */
public abstract class UMLoadingPanel extends JPanel {

    protected abstract void setupUI();

    public SwingWorker initGUI() {
        showLoadingPane(true);
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() {
                setupUI();
                return null;
            }

            @Override
            protected void done() {
                showLoadingPane(false);
                // Components added in setupUI show only once the panel has been revalidated.
                revalidate();
                repaint();
            }
        };
        worker.execute();
        return worker;
    }

    public void showLoadingPane(boolean show) {
        // A null cursor makes the panel use its parent's cursor.
        setCursor(show ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }
}
