/*
 * Command-line demo that needs a library path as its first argument. It blocks on the modal
 * dialog, prints the chosen files only after OK, and then exits.
 */
package example;

import com.solvato.itunes.ITunesImportDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Example: shows the "Add iTunes songs" dialog for the library file given as the argument and
 * prints the files the user chose.
 */
public class AddITunesSongsExample {

    public static void main(String[] args) {
        ITunesImportDialog dialog = new ITunesImportDialog();
        // Without an argument, args[0] throws ArrayIndexOutOfBoundsException.
        dialog.setLibraryFile(new File(args[0]));
        if (dialog.showDialog(null) == ITunesImportDialog.OK) {
            ArrayList<File> files = dialog.getSelectedFiles();
            if (files != null)
                for (File file : files)
                    System.out.println(file);
        }
        // Exits explicitly so the Swing threads do not keep the JVM running.
        System.exit(0);
    }
}
