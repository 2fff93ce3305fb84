/*
 * A Runnable that loads the dialog's library through its loader, then builds the dialog's
 * SearchController over that library.
 */
package com.solvato.itunes;

import com.solvato.tracklist.SearchController;

class LibraryLoaderTask implements Runnable {
    final ITunesImportDialog dialog;
    LibraryLoaderTask(ITunesImportDialog dialog) {
        this.dialog = dialog;
    }
    public void run(){
        dialog.libraryLoader.load();
        dialog.controller = new SearchController(dialog.library);
    }
}
