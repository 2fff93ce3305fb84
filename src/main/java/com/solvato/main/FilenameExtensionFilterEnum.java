/*
 * Each constant carries one shared FileFilter that choosers can install. Images accepts names
 * ending in png, jpg, jpeg, gif or bmp, ignoring case.
 */
package com.solvato.main;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File filters for the program's file choosers.
 */
public enum FilenameExtensionFilterEnum {

    Images(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif", "bmp"));

    public final FileFilter filter;

    private FilenameExtensionFilterEnum(FileFilter filter) {
        this.filter = filter;
    }
}
