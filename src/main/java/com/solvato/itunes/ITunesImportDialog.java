/*
 * Shows a dialog for picking tracks from an iTunes library, browsing by playlist and filtering by
 * a search field, and reports whether Add or Cancel closed it. showDialog builds the components,
 * then loadLibraryInBackground parses the library on a low-priority thread through
 * LibraryLoaderTask, which also creates the SearchController. The worker's done() then fills the
 * playlist combo and the status label on the event thread. Playlist choices and search text go to
 * the controller, and after each change the table is refreshed and the status compares
 * library.getSelectedIds() with the group size. After showDialog returns, getSelectedFile or
 * getSelectedFiles map the table's selected rows back to library tracks. The title and button
 * texts are read when the dialog is built, so their setters must run before showDialog.
 */
package com.solvato.itunes;

import com.solvato.itunes2.Library;
import com.solvato.itunes.library.LibraryLoader;
import com.solvato.itunes2.Playlist;
import com.solvato.main.view.swingcomponents.UMJButton;
import com.solvato.main.view.swingcomponents.UMJComboBox;
import com.solvato.main.view.swingcomponents.UMJDialog;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMJScrollPane;
import com.solvato.main.view.swingcomponents.UMJTextField;
import com.solvato.main.view.swingcomponents.UMLoadingPanel;
import com.solvato.tracklist.SearchController;
import com.solvato.tracklist.TrackTable;
import com.solvato.util.HC_OS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

public class ITunesImportDialog {

    /**
     * Values of result, which showDialog returns: NONE when the window is closed from its frame,
     * OK after Add, and CANCEL after Cancel.
     */
    public static final int NONE = -1;
    public static final int CANCEL = 1;
    public static final int OK = 0;

    private UMJDialog dialog;
    private int result;
    private UMJComboBox playlistComboBox;

    private AbstractTableModel tableModel;
    private UMJScrollPane scrollPane;
    private TrackTable trackTable;
    private JTextField searchField;
    private JLabel clearLabel;
    private ImageIcon clearIcon;
    private JLabel statusLabel;
    /**
     * Size of the current group, shown as $numTracks in the status text: all tracks right after
     * loading, then the chosen playlist's track count.
     */
    private int trackCount;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * True while the search field shows the gray searchLabel hint instead of user text; while it
     * is set, document changes are not passed to the controller.
     */
    private boolean searchHintShown;

    /**
     * Package-private so that LibraryLoaderTask can load into them and assign controller from the
     * parsing thread; the worker joins that thread before done() reads controller.
     */
    Library library;
    LibraryLoader libraryLoader;
    SearchController controller;

    private JPanel panel;
    private UMLoadingPanel loadingPanel;

    /** i18n and defaults **/
    // buttons
    private String addButtonText = "Add...";
    private String cancelButtonText = "Cancel";
    // messages and labels
    private String dialogTitle = "Add iTunes songs...";
    private String statusTextFormat = "$length of $numTracks items"; //"Anzahl der Items - Gesamtanzahl: mögliche Variablen:$length $numTracks"
    private String iTunesLibraryLabel = "iTunes Library";
    private String searchLabel = "Search";

    private String noITunesMessage = "Unfortunatly there was no iTunes found on your system.";
    private String unknownFormatMessage = "Unfortunatly the format of the iTunes library file could not be recognized.";

    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Read only in populatePlaylistCombo, so a change takes effect from the next showDialog.
     */
    private boolean includeEmptyPlaylists = true;
    // the position in library.getPlaylists() of each combo item
    private ArrayList<Integer> comboPlaylistIndexes = new ArrayList<Integer>();

    public boolean isIncludeEmptyPlaylists() {
        return includeEmptyPlaylists;
    }

    public void setIncludeEmptyPlaylists(boolean includeEmptyPlaylists) {
        this.includeEmptyPlaylists = includeEmptyPlaylists;
    }

    /**
     * The library and loader are created once per dialog object and kept across showDialog calls,
     * so a library that is already loaded is not parsed again. The default file is null on systems
     * other than Windows and macOS; setLibraryFile replaces it.
     */
    public ITunesImportDialog () {
        // LibraryLoader must be instantiated here, to be manipulated by public methods
        library = new Library();
        System.out.println("ITunesManager.getInstance().getDefaultITunesLibraryXMLFile() = " + ITunesManager.getInstance().getDefaultITunesLibraryXMLFile());
        libraryLoader = new LibraryLoader(library, ITunesManager.getInstance().getDefaultITunesLibraryXMLFile());
    }
 
    public void setDialogTitle(String i18n_dialogTitle) {
        this.dialogTitle = i18n_dialogTitle;
    }

    public void setITunesLibraryLabel(String i18n_iTunesLibrary) {
        this.iTunesLibraryLabel = i18n_iTunesLibrary;
    }

    public void setSearchLabel(String i18n_searchLabel) {
        this.searchLabel = i18n_searchLabel;
    }

    public String getUnknownFormatMessage() {
        return unknownFormatMessage;
    }

    public void setUnknownFormatMessage(String i18n_errorUnknownLibraryFormat) {
        this.unknownFormatMessage = i18n_errorUnknownLibraryFormat;
    }

    /**
     * Returns an empty-path File, not null, when no row is selected. View rows are turned into
     * model rows, which map to track indices through library.getSelectedIds().
     */
    public File getSelectedFile () {
        int index = trackTable.getSelectedRow();
        if( index < 0)
            return new File("");
        index = trackTable.convertRowIndexToModel(index);
        String path = library.getTracks().get(library.getSelectedIds()[index]).getLocation();
        // Only the %20 escape is turned back into a space; any other escape in the location stays
        // as it is.
        path = path.replaceAll("%20", " ");
        path = path.substring(16);
        return new File(path);
    }

    /**
     * Unlike getSelectedFile, this returns null when nothing is selected. Each selected view row
     * is converted to a model row and mapped through getSelectedIds() to a track, whose canonical
     * path becomes the File. Tracks whose path is null, or that throw URISyntaxException, are left
     * out, so the list can be shorter than the selection.
     */
    public ArrayList<File> getSelectedFiles() {
        int[] index = trackTable.getSelectedRows();
        if(index == null || index.length == 0) return null;
        ArrayList<File> files = new ArrayList<File>(index.length);
        for(int viewRow: index ) {
            int row = trackTable.convertRowIndexToModel(viewRow);
            String path = null;
            try {
                path = library.getTracks().get(library.getSelectedIds()[row]).getCanonicalPath();
                File file = library.getTracks().get(library.getSelectedIds()[row]).getFile();
                System.out.println("file = " + file);
                System.out.println("path = " + path);
                if(path != null)
                    files.add(new File(path));
            } catch (URISyntaxException e) {
                logger.log(Level.INFO, "", e);
            }
        }
        return files;
    }

    /**
     * Refreshes the table, then fills statusTextFormat. With the default format, 3 matching ids in
     * a 120-track group give "3 of 120 items". Called after every search change and every playlist
     * switch.
     */
    private void updateStatus() {
        // Current selected items, but all items in group
        tableModel.fireTableDataChanged();
        String txt = statusTextFormat.replace("$length", library.getSelectedIds().length+"");
        txt = txt.replace("$numTracks", trackCount+"");
        statusLabel.setText(txt);
    }

    public void setAddButtonText(String label) {
        this.addButtonText = label;
    }

    public void setStatusTextFormat(String i18n_statusTextNoOfItems) {
        this.statusTextFormat = i18n_statusTextNoOfItems;
    }

    /**
     * Passes the file to the loader, which is only asked to load when a dialog is built and the
     * loader does not yet report loaded.
     */
    public void setLibraryFile(File path) {
        libraryLoader.setXmlFile(path);
    }

    public void setCancelButtonText(String label) {
        this.cancelButtonText = label;
    }

    /**
     * Builds a fresh dialog on every call, sizes it to 400 by 400 centred on owner, and returns
     * result as last set by the buttons, the dialog's ok() or cancel(), or the window closing.
     */
    public int showDialog(Frame owner) {
        buildDialog(owner);
        dialog.setSize(400, 400);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return result;
    }

    private void buildDialog(Frame owner){
        dialog = new UMJDialog(owner, dialogTitle, true){
            @Override
            public void cancel() {
                result = CANCEL;
                hideDialog();
            }

            @Override
            public void ok() {
                result = OK;
                hideDialog();
            }

        };
        // Reset on every build, so an earlier OK or CANCEL is not reported again when the window
        // is closed.
        result = NONE;

        loadingPanel = new UMLoadingPanel(){
            @Override
            protected void setupUI() {
                setLayout(new BorderLayout());
            }
        };
        // The worker from initGUI is waited on with get(), so the loading panel is set up before
        // components are added to it; failures are only logged and the build continues.
        loadingPanel.showLoadingPane(true);
        SwingWorker sw = loadingPanel.initGUI();
        try {
            sw.get();
            loadingPanel.showLoadingPane(true);
        } catch (InterruptedException e1) {
            logger.log(Level.WARNING, "", e1);
        } catch (ExecutionException e1) {
            logger.log(Level.WARNING, "", e1);
        }
        dialog.add(loadingPanel);

        playlistComboBox = new UMJComboBox();
        playlistComboBox.addActionListener(new PlaylistSelectionListener());

        trackTable = new TrackTable(library);
        tableModel = trackTable.getTrackModel();
        scrollPane = new UMJScrollPane(trackTable);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // On macOS the upper-right corner beside the always-shown vertical scroll bar gets the
        // Corner.png image.
        if(HC_OS.isMacOSX()) {
            ImageIcon cornerImage = new ImageIcon(this.getClass().getResource("/com/solvato/java2itunes/res/pics/Corner.png"));
            JLabel cornerLabel = new JLabel(cornerImage);
            scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, cornerLabel);
        }

        // Search
        searchHintShown = true;
        // The field starts with the search label as gray hint text. One listener handles both
        // typing and focus, so the hint can be swapped in and out without being searched for.
        searchField = new UMJTextField(searchLabel, 10);
        searchField.setForeground(Color.GRAY);
        SearchFieldListener sfl = new SearchFieldListener();
        searchField.getDocument().addDocumentListener(sfl);
        searchField.addFocusListener(sfl);

        // clearIcon must be set before ClearIconListener is created, because that listener reads
        // the icon's size in its field initializers.
        clearIcon = new ImageIcon(this.getClass().getResource("/com/solvato/java2itunes/res/pics/Clear.png"));
        clearLabel = new UMJLabel(clearIcon);
        clearLabel.addMouseListener(new ClearIconListener());

        statusLabel = new UMJLabel();
        statusLabel.setFont(statusLabel.getFont().deriveFont(10f));
        statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // Buttons
        okButton = new UMJButton(addButtonText);
        cancelButton = new UMJButton(cancelButtonText);
        ActionListener al = new ButtonActionListener();
        okButton.addActionListener(al);
        cancelButton.addActionListener(al);

        // Layout
        JPanel searchPanel = new JPanel(new MigLayout("ins 0","push[][][]push", "[]"));
        searchPanel.add(searchField,"");
        searchPanel.add(clearLabel,"");
        searchPanel.add(statusLabel,"");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0","push[]push","[]"));
        // Both buttons share cell 0 0; their MigLayout tags let the layout place ok and cancel in
        // the platform's button order.
        buttonPanel.add(cancelButton, "cell 0 0, tag cancel");
        buttonPanel.add(okButton, "cell 0 0, tag ok");
        // The panel flows vertically: combo, table (the only growing row), search bar and buttons,
        // with 10-pixel gaps before the table and before the buttons.
        loadingPanel.setLayout(new MigLayout("flowy","[fill,grow, center]","[]10[grow][]10[]"));
         loadingPanel.add(playlistComboBox, "wmin 10, gap 5,w 10:pref:");
        loadingPanel.add(scrollPane,"grow");
        loadingPanel.add(searchPanel, "grow, gaptop 8");
        loadingPanel.add(buttonPanel, "grow");
        // Listener
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window reports NONE, which is distinct from Cancel.
                result = NONE;
                hideDialog();
            }
        });
        // Started last, because done() uses the combo, the status label, the table and the loading
        // panel created above.
        loadLibraryInBackground();
    }

    private void hideDialog() {
        dialog.dispose();
    }

    /**
     * Parses nothing once the loader reports loaded, so repeated calls never parse the library
     * twice; each call fills the newly built dialog.
     */
    private synchronized void loadLibraryInBackground() {
        SwingWorker task = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                if(libraryLoader.isLoaded())
                    return Boolean.TRUE;
                // Parsing runs on a separate thread at the lowest priority. The worker joins it,
                // so done() only runs after the load and the SearchController creation have
                // finished.
                Thread bgParser = new Thread(new LibraryLoaderTask(ITunesImportDialog.this));
                bgParser.setPriority(Thread.MIN_PRIORITY);
                bgParser.start();
                bgParser.join();
                return Boolean.TRUE;
            }
            @Override
            protected void done(){
                if(libraryLoader.isLoaded()) {
                    populatePlaylistCombo();
                    // Before any playlist is chosen the group is the whole library, so both
                    // placeholders get the full count: 120 tracks show "120 of 120 items".
                    trackCount = library.getTracks().size();
                    String txt = statusTextFormat.replace("$length", trackCount+"");
                    txt = txt.replace("$numTracks", trackCount+"");
                    statusLabel.setText(txt);
                    // Fixes the preferred size at that of the full-count text, so later status
                    // texts do not change the label's preferred size.
                    statusLabel.setPreferredSize(statusLabel.getPreferredSize());
                    controller.selectGroup(0);
                    loadingPanel.setEnabled(true);
                } else {
                    // Any status other than UNKNOWN_FORMAT is reported as "no iTunes found".
                    int error = libraryLoader.getStatus();
                    if(error == LibraryLoader.UNKNOWN_FORMAT) {
                        JOptionPane.showMessageDialog(dialog, unknownFormatMessage);
                    } else {
                        JOptionPane.showMessageDialog(dialog, noITunesMessage);
                    }
                }
                // Runs on both success and failure, so the loading pane is hidden and the columns
                // are packed either way.
                loadingPanel.showLoadingPane(false);
                trackTable.packAll();
            }
        };
        // Disabled while loading; only the success branch of done() enables it again.
        loadingPanel.setEnabled(false);
        loadingPanel.showLoadingPane(true);
        task.execute();
    }

    public void setNoITunesMessage(String i18n_errorNoITunesFound) {
        this.noITunesMessage = i18n_errorNoITunesFound;
    }

    /**
     * Adds one item per playlist, formatted as the name plus its track count, so a playlist
     * "Music" with 42 tracks shows " Music (42)". Each item's playlist position is recorded; with
     * includeEmptyPlaylists false, playlists without tracks get no item. The position is stored
     * before addItem, so any listener run while an item is being added can already map it.
     */
    private void populatePlaylistCombo() {
        ArrayList<Playlist> iPlaylists = library.getPlaylists();
        comboPlaylistIndexes.clear();
        for (Playlist playList : iPlaylists) {
            String plstName = " " + playList.getName()+ " (" + playList.getTrackIds().size() + ")";
            if(!includeEmptyPlaylists) {
                if(playList.getTrackIds().size() > 0) {
                    comboPlaylistIndexes.add(iPlaylists.indexOf(playList));
                    playlistComboBox.addItem(plstName);
                }
            } else {
                comboPlaylistIndexes.add(iPlaylists.indexOf(playList));
                playlistComboBox.addItem(plstName);
            }
        }
    }

    /**
     * Example: playlists A (5 tracks), B (0) and C (2) with empty playlists excluded give combo
     * items A and C and indexes [0, 2]. Picking the second item selects group 2 and sets
     * trackCount to 2. Clearing the text passes an empty search to the controller when no hint is
     * shown.
     */
    private class PlaylistSelectionListener implements ActionListener {
        public void actionPerformed(ActionEvent e){
            // Skipped empty playlists have no item, so the item is mapped to its playlist.
            int plIndex = comboPlaylistIndexes.get(playlistComboBox.getSelectedIndex());
            controller.selectGroup(plIndex);
            trackCount = library.getPlaylists().get(plIndex).getTrackIds().size();
            searchField.setText("");
            searchField.requestFocus();
            playlistComboBox.requestFocus();
            updateStatus();
        }
    }

    /**
     * Clears the search only when the mouse is released within the icon's width and height,
     * measured from the label's top-left corner, so releases on any extra label area are ignored.
     */
    private class ClearIconListener implements MouseListener {
        private final int iconWidth = clearIcon.getIconWidth();
        private final int iconHeight = clearIcon.getIconHeight();

        public void mouseClicked(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {
            if(e.getX() < iconWidth && e.getY() < iconHeight) {
                searchField.setText("");
                searchField.requestFocus();
            }
        }
    }

    private class SearchFieldListener implements FocusListener, DocumentListener {

        public void changedUpdate(DocumentEvent e1) {}

        /**
         * Typing and deleting both forward the full current text and then refresh the status;
         * changedUpdate reports only attribute changes and is ignored.
         */
        public void insertUpdate(DocumentEvent e1) {
            if(!searchHintShown) {
                controller.onSearchChanged(e1, searchField.getText());
                updateStatus();
            }
        }
        public void removeUpdate(DocumentEvent e1) {
            if(!searchHintShown) {
                controller.onSearchChanged(e1, searchField.getText());
                updateStatus();
            }
        }
        public void focusGained(FocusEvent e1) {
            if(searchHintShown) {
                // The text is cleared before the flag is reset, so removing the hint text is not
                // sent to the controller as a search.
                searchField.setText("");
                searchField.setForeground(Color.BLACK);
                searchHintShown = false;
            }
        }
        public void focusLost(FocusEvent e1) {
            // Only an empty field gets the hint back; typed text stays, in black.
            if(searchField.getText().equals("")) {
                // The flag is set before the hint is written back, so inserting the hint is not
                // treated as a search.
                searchHintShown = true;
                searchField.setText(searchLabel);
                searchField.setForeground(Color.GRAY);
            }
        }
    }

    /**
     * Any source other than cancelButton counts as OK, so the Add button closes the dialog with
     * OK.
     */
    private class ButtonActionListener implements ActionListener {

        private String invalidFileMessage = "Invalid File";
        private String radioStreamMessage = "The file appears to be a radio stream.\nPlease select a local file.";
        private String missingFileMessage = "The file appears to be missing.\nPlease select another file.";
        private String noFileMessage = "Please select a file.";


        public void actionPerformed(ActionEvent e) {

            // close dialog with the result of the pressed button
            if(e.getSource() == cancelButton) {
                result = ITunesImportDialog.CANCEL;
                hideDialog();
            }
            else {
                result = ITunesImportDialog.OK;
                hideDialog();
            }
        }
    }
}
