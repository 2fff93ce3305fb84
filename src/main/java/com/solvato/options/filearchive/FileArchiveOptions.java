/*
 * Edits two file paths in text fields, each with a button that opens a file chooser. readState
 * fills the fields from SystemPreferences, which falls back to the default iTunes library file
 * when nothing is stored. applyChanges writes the field text back as files and never asks for a
 * restart. The fields exist from construction, so readState works even before createGUI has laid
 * them out.
 */
package com.solvato.options.filearchive;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.nativefilechooser.JNativeFileChooser;
import com.solvato.preferences.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The file archive page: the iTunes library file and the Music library file that the playlist
 * importer reads.
 */
public class FileArchiveOptions extends AbstractOptions
{
  private JTextField iTunesLocation = new JTextField(30);
  private JTextField musicLibraryLocation = new JTextField(30);

  @Override
  protected void createGUI()
  {
    UMSwingFactory_HC factory = UMSwingFactory_HC.getUMInstance();
    // Three columns: the label, the field growing to fill the width, and the button. The wrap
    // after each button starts the next row.
    setLayout(new MyMigLayout("", "[][grow,fill][]", ""));
    addRow(factory.createMessageNew("setup/filearchive/jlabel[@id='itunes_location']/text"), iTunesLocation);
    addRow(factory.createMessageNew("setup/filearchive/jlabel[@id='music_library_location']/text"), musicLibraryLocation);
  }

  private void addRow(String label, final JTextField field)
  {
    JButton choose = new JButton("...");
    choose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The chooser opens in the folder of the path typed so far. An empty field has no parent
        // folder, so it passes null and JFileChooser uses its default folder.
        JNativeFileChooser chooser = new JNativeFileChooser(FileArchiveOptions.this, new File(field.getText()).getParentFile(), false, false);
        chooser.showOpenDialog();
        // A cancelled dialog leaves the field unchanged.
        if (chooser.getSelectedFile() != null)
          field.setText(chooser.getSelectedFile().getPath());
      }
    });
    add(new JLabel(label));
    add(field);
    add(choose, "wrap");
  }

  @Override
  public void readState()
  {
    iTunesLocation.setText(SystemPreferences.getInstance().fa_getITunesLocation().getPath());
    musicLibraryLocation.setText(SystemPreferences.getInstance().fa_getMusikMediathekLocation().getPath());
  }

  @Override
  public boolean applyChanges()
  {
    // The text is stored as typed, without checking that the file exists. An empty field stores an
    // empty path, which getFile then returns instead of the default.
    SystemPreferences.getInstance().fa_setITunesLocation(new File(iTunesLocation.getText()));
    SystemPreferences.getInstance().fa_setMusikMediathekLocation(new File(musicLibraryLocation.getText()));
    return false;
  }
}
