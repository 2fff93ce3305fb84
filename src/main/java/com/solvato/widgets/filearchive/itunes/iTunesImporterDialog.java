/*
 * Shows a window that loads the local iTunes or Music library, lists its playlists with a check
 * mark per item, and reports the user's choice through a property change event. The constructor
 * builds the frame, lays out this panel through buildUi and shows it at once. A loading panel
 * fills the playlist area: it calls loadMusicLibrary on macOS 10.15 or later and loadLibrary
 * otherwise, then builds the list from the manager's playlists. Check state lives in each
 * PlayListObject, not in the JList selection, so toggles and select all or none change those
 * objects and then repaint. Import copies the checkbox into overrideBpm and fires
 * approvedPropertyName before disposing the frame; listeners then read getSelectedPlaylists and
 * isOverrideBpm.
 */
package com.solvato.widgets.filearchive.itunes;

import info.clearthought.layout.TableLayout;

import com.bley.java.util.Collections_HC;
import com.bley.nativeX.Native_HC;
import com.solvato.itunes.ITunesManager;
import com.solvato.itunes2.Playlist;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.MyUMJOptionPane;
import com.solvato.main.view.swingcomponents.UMJComboBox;
import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.main.view.swingcomponents.UMJScrollPane;
import com.solvato.main.view.swingcomponents.UMLoadingPanel;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import org.jdesktop.swingx.JXHyperlink;

/**
 * The panel is its own content: the constructor adds it to a new frame, so creating an instance
 * both builds and displays the window.
 */
public class iTunesImporterDialog extends JPanel{
    
    private UMJFrame frame;
    private UMJComboBox comboBox;
    private ITunesManager iTunesManager;
    private UMSwingFactory_HC swingFactory;
    private CardLayout cardLayout;
    private MyUMJButton actionButton;
    private MyUMJButton cancelButton;
    private Logger logger = Logger.getLogger(getClass().getName());
    private JList playlistList;
    /**
     * Filled only by createPlaylistList; the same vector is handed to the JList as its data, so
     * changing an element's selected flag here is what the list renders.
     */
    private Vector<PlayListObject> playlistObjects;
    private MyUMJButton importButton;
    /**
     * Defaults to true and is overwritten only when Import is pressed, so a cancelled or closed
     * dialog leaves it at true.
     */
    private boolean overrideBpm = true;
    /**
     * Set by loadMusicLibrary to whichever preference location matched the OS version; loadLibrary
     * uses a local variable instead and leaves this field alone.
     */
    private File libraryFile;
    
    /**
     * Listeners compare event names against this value; it is fired only from confirmImport, never
     * on cancel or window close.
     */
    public static String approvedPropertyName = "dialog_approved";

    public iTunesImporterDialog() {
        swingFactory = UMSwingFactory_HC.getUMInstance();
        frame = new UMJFrame(swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/title"));
        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
               // Closing the window just disposes the frame, with no property event, so a listener
               // cannot tell closing apart from never answering.
               closeDialog();
            }
        });
        frame.setSize(380, 330);
        frame.setResizable(true);

        // The panel is added before buildUi fills it, and the frame is shown only after layout, so
        // the user sees the finished content.
        frame.add(this);
        
        buildUi();
        doLayout();
        
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
    
    
    /**
     * Used below macOS 10.15. Returns false after showing an error dialog when the iTunes
     * preference file is missing or the manager cannot parse it, and true once iTunesManager holds
     * the loaded library.
     */
    private boolean loadLibrary(){
        
       iTunesManager = ITunesManager.getInstance();
       File file = SystemPreferences.getInstance().fa_getITunesLocation();
        
        if(!file.exists()){
                    // The missing-library message is HTML with links, so it is shown in a
                    // read-only editor pane whose listener opens an activated link in the system
                    // browser.
                    JEditorPane editorPane = new JEditorPane();
                    editorPane.setOpaque(false);
                    editorPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
                      @Override
                      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
                          if (e.getEventType().equals(javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)) {
                            Native_HC.openURLInBrowser(e.getURL());
                          }
                      }
                    });
                    editorPane.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
                    editorPane.setText(swingFactory.createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='no_itunes_found']"));
                    // An alpha of 0 makes the pane's background fully transparent, so together
                    // with setOpaque(false) it blends into the option pane.
                    editorPane.setBackground(new Color(240,240,240, 0));
                    editorPane.setEditable(false);
                    
                MyUMJOptionPane.showMessageDialog(this, editorPane, 
                        swingFactory.createMessageNew("general/message[@id='error']"), 
                        JOptionPane.ERROR_MESSAGE);

                    return false; 
        }
        
        boolean succ = iTunesManager.loadITunesLibrary(file);
        
        if(succ == false){
            // could not load the library file, inform user
            MyUMJOptionPane.showHTMLMessageDialog(this, 
            		swingFactory.createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='unknown_library_format']"), 
            		swingFactory.createMessageNew("general/message[@id='error']"), 
            		64 );
            
            return false;
            
        }
        return true;
    }
    
    public boolean isOverrideBpm() {
		return overrideBpm;
	}
    /**
     * Used on macOS 10.15 or later, where the library location comes from the Music preference
     * instead of the iTunes one, and parsing goes through loadLibraryXml rather than
     * loadITunesLibrary. It shows the same two error messages as loadLibrary.
     */
    private boolean loadMusicLibrary(){
        
        iTunesManager = ITunesManager.getInstance();
        

        if(HC_OS.isMacOSXHigherOrEqual("10.15"))
        {
            libraryFile = SystemPreferences.getInstance().fa_getMusikMediathekLocation();
        }
        else
        {
            libraryFile = SystemPreferences.getInstance().fa_getITunesLocation();
        }

        if(!libraryFile.exists()){
                    JEditorPane editorPane = new JEditorPane();
                    editorPane.setOpaque(false);
                    editorPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
                      @Override
                      public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
                          if (e.getEventType().equals(javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)) {
                            Native_HC.openURLInBrowser(e.getURL());
                          }
                      }
                    });
                    editorPane.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
                    editorPane.setText(swingFactory.createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='no_itunes_found']"));
                    editorPane.setBackground(new Color(240,240,240, 0));
                    editorPane.setEditable(false);
                    
                	MyUMJOptionPane.showMessageDialog(this, editorPane, swingFactory.createMessageNew("general/message[@id='error']"), 
                                                    JOptionPane.ERROR_MESSAGE);

                        return false;
        }
        
        boolean succ = iTunesManager.loadLibraryXml(libraryFile);
        
        if(succ == false){
            // could not load the library file, inform user
        	MyUMJOptionPane.showHTMLMessageDialog(this, 
            		swingFactory.createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='unknown_library_format']"), 
            		swingFactory.createMessageNew("general/message[@id='error']"), 
            		64 );
            			
            return false;
            
        }
        return true;
    }
    
    /**
     * Both this and cancel only dispose the frame; neither fires an event.
     */
    private void closeDialog(){
    	frame.dispose();
    }
    
    private void cancel(){
    	frame.dispose();
    }
    
    private void buildUi(){
    			
    	// One filling column and five rows: heading label, the playlist area (the only row that
    	// grows), select links, the BPM checkbox and the button row. Constraints such as "0,1" are
    	// column then row.
    	double[][] size = {{TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.FILL
    											, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}};
    	TableLayout layout = new TableLayout(size);
    	layout.setVGap(10);
    	setLayout(layout);

    	int space = 10;
    	setBorder(BorderFactory.createEmptyBorder(space, space, space, space));
    	
    	JLabel label = new JLabel();
    	swingFactory.updateJLabelNew(label, "filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/jlabel[@id='select_playlist']");
    	add(label, "0,0");
    	
        // setupUI chooses the loader by OS version and, on success, adds the scrolled playlist
        // list and enables Import; on failure Import stays disabled, so an approval event cannot
        // be fired without a loaded list.
        UMLoadingPanel lp = new UMLoadingPanel(){

            @Override
            protected void setupUI() {
                boolean succ = false;
                if(HC_OS.isMacOSXHigherOrEqual("10.15"))
                {
                    succ = loadMusicLibrary();
                }
                else
                {
                    succ = loadLibrary();
                }
                if(succ){
                    playlistList = createPlaylistList();
                    playlistList.setAlignmentX(0);
                    add(new UMJScrollPane(playlistList));
                    importButton.setEnabled(true);
                    
                }else{
                    importButton.setEnabled(false);
                }
                
            }
        };
        // A single-cell grid lets the scroll pane added in setupUI take the whole loading panel.
        lp.setLayout(new GridLayout(1, 1));
        
        
    	add(new JScrollPane(lp), "0,1");
    	
    	// Two preferred-width cells with a fixed 10-pixel gap between the select-all and
    	// select-none links.
    	double[][] pSelectAllLayoutSize = {{TableLayout.PREFERRED, 10, TableLayout.PREFERRED}, {TableLayout.PREFERRED}};
    	JPanel pSelectAll = new JPanel(new TableLayout(pSelectAllLayoutSize));
    	JXHyperlink l_selectAll = new JXHyperlink(new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
    	l_selectAll.setText(swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/message[@id='select_all']"));
    
    	JXHyperlink l_selectNone = new JXHyperlink(new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				selectNone();
			}
		});
    	l_selectNone.setText(swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/message[@id='select_none']"));
    	
    	// This local checkbox hides the field of the same name; its state reaches the field only
    	// through the Import listener.
    	JCheckBox overrideBpm = new JCheckBox("override Filearchive BPM ");
    	overrideBpm.setSelected(this.overrideBpm);
    	
    	pSelectAll.add(l_selectAll, "0,0");
    	pSelectAll.add(l_selectNone, "2,0");
    	add(pSelectAll, "0,2");
    	add(overrideBpm, "0,3");
    	
    	JPanel p = new JPanel();
    	add(p, "0,4");


    	 importButton = new MyUMJButton(swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/button[@id='import']/label"));
    	importButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field is updated just before firing, so a listener reading isOverrideBpm
				// sees the box as it was when Import was pressed.
				iTunesImporterDialog.this.overrideBpm = overrideBpm.isSelected();
				confirmImport();
			}
		});
    	p.add(importButton);
    	
    	MyUMJButton b_cancel = new MyUMJButton();
    	swingFactory.updateJButtonNew(b_cancel, "general/jbutton[@id='cancel']");
    	b_cancel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
    	p.add(b_cancel);
    	
        // Called last because setupUI reads importButton, which is only assigned further up in
        // this method.
        lp.initGUI();
        
    }
    
    
    private void confirmImport(){
    	// Old false and new true differ, so the event is always delivered; firing happens before
    	// dispose so listeners can still read the list.
    	firePropertyChange(approvedPropertyName, false, true);
    	frame.dispose();
    }
    
    /**
     * Does nothing until createPlaylistList has run, since it sets both playlistObjects and
     * playlistList.
     */
    public void selectAll(){
    	if (playlistObjects == null)
    		return;
    	for (PlayListObject po : playlistObjects) {
			po.setSelected(true);
		}
    	// The flags sit inside the list elements and no model event reports them, so a repaint is
    	// needed for the check marks to change.
    	playlistList.repaint();
    }
    
    public void selectNone(){
    	if (playlistObjects == null)
    		return;
    	for (PlayListObject po : playlistObjects) {
			po.setSelected(false);
		}
    	playlistList.repaint();
    }
    
    /**
     * Wraps each manager playlist in a PlayListObject, keeping the manager's order, and stores
     * them in playlistObjects, which also becomes the list data.
     */
    private JList createPlaylistList(){
    	
    	ArrayList<Playlist> pl = iTunesManager.getPlaylists();
    	
    	playlistObjects = new Vector<PlayListObject>(pl.size());
    	for (Playlist p : pl) {
			PlayListObject po = new PlayListObject(p);
			playlistObjects.add(po);
		}
    	
    	final JList list = new JList();

    			list.addMouseListener(new MouseAdapter() {
    	           
    			// A press toggles the check of the cell under the pointer, independent of the
    			// JList's own selection; -1 means no cell was found, as with an empty list.
    			public void mousePressed(MouseEvent e) {
                    // Get index of item clicked

                    int index = list.locationToIndex(e.getPoint());
                    if(index != -1){
                    	PlayListObject playListObject =  (PlayListObject) list.getModel().getElementAt(index);
                    	playListObject.setSelected(!playListObject.isSelected());
                    	list.repaint();
                    }
    	           }
    			});

    	
    	list.addKeyListener(new KeyAdapter() {
    		
    		@Override
    		public void keyPressed(KeyEvent e) {
    			// The keyboard path toggles the row that holds the JList selection, so space acts
    			// on the item last moved to with the arrows or mouse.
    			if   
    				  (e.getKeyCode() == KeyEvent.VK_SPACE ){
                        int index = list.getSelectedIndex();
                        if(index != -1){
                        	PlayListObject playListObject =  (PlayListObject) list.getModel().getElementAt(index);
                        	playListObject.setSelected(!playListObject.isSelected());
                        	list.repaint();
                        }
    					
    				}
    		}
    		
		});
    	
    	list.setListData(playlistObjects);
    	list.setCellRenderer(new PlayListObjectCellRenderer());
    	return list;
    	
    }
    
    /**
     * Walks the list model in display order and keeps only checked elements, returning an empty
     * vector when none are checked. For example, with three playlists where the first and third
     * are checked, the result holds those two in that order.
     */
    public Vector<PlayListObject> getSelectedPlaylists(){
    	ListModel lm = playlistList.getModel();
    	Vector<PlayListObject> pos = new Vector<PlayListObject>(lm.getSize());
    	for(int i = 0; i < lm.getSize(); i++){
    		PlayListObject po = (PlayListObject) lm.getElementAt(i);
    		if(po.isSelected())
    			pos.add(po);
    	}
    	return pos;
    }
    
    /**
     * Standalone run: prints the BPM choice and the selected playlists after Import, then exits
     * the JVM; cancelling leaves the process running with no window.
     */
    public static void main(String[] args) {
		final iTunesImporterDialog dialog = new iTunesImporterDialog();
		dialog.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equals(approvedPropertyName)){
		    		Vector<PlayListObject> playlistObjects = dialog.getSelectedPlaylists();
		    		System.out.println("IsOveride3" + dialog.isOverrideBpm());
		    		Collections_HC.toString("playlists", playlistObjects);
		    		System.exit(0);
		    	}
				
			}
		});
	}
    
    
}
