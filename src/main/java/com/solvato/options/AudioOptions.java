/*
 * Shows only the pro-only message, because isSolvaToProEntertain() always returns false. The label
 * is added inside createGUI, so it appears once.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.preferences.SystemPreferences;

import javax.swing.JLabel;

/**
 * The audio page. Its settings belong to the pro edition; other editions see the pro-only message.
 */
public class AudioOptions extends AbstractOptions
{
  public AudioOptions(SetupDialog setupDialog)
  {
  }

  @Override
  protected void createGUI()
  {
    if (!SystemPreferences.getInstance().isSolvaToProEntertain())
      add(new JLabel(SetupDialog.proOnlyMessage));
  }
}
