/*
 * Wraps one JFileChooser. The constructor picks the start folder, the setters forward title and
 * filter, and showOpenDialog records the chosen file so that getSelectedFile() reports it
 * afterwards. Only the result of the last dialog counts.
 */
package com.solvato.nativefilechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * An open dialog over JFileChooser.
 */
public class JNativeFileChooser {

    private Component parent;
    private JFileChooser chooser;
    private File selectedFile;

    public JNativeFileChooser(Component parent, File dir, boolean unused1, boolean unused2) {
        this.parent = parent;
        // A null dir makes JFileChooser start in its default folder.
        chooser = new JFileChooser(dir);
    }

    public void setDialogTitle(String title) {
        chooser.setDialogTitle(title);
    }

    public void setFileFilter(FileFilter filter) {
        chooser.setFileFilter(filter);
    }

    public int showOpenDialog() {
        int result = chooser.showOpenDialog(parent);
        // Cleared when the dialog is cancelled or fails, so an earlier choice is never reported
        // for a dismissed dialog.
        selectedFile = result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        return result;
    }

    /**
     * @return the chosen file, or <code>null</code> when the dialog was cancelled
     */
    public File getSelectedFile() {
        return selectedFile;
    }
}
