/*
 * Singleton options page with one check box that mirrors the video-mode preference. createGUI
 * takes its label from a message path, readState loads the stored flag into the box, and
 * applyChanges writes the box back.
 */
package com.solvato.widgets.video;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;

import javax.swing.JCheckBox;

/**
 * The video page of the setup window: the video mode, which takes effect after a restart.
 */
public class VideoMixConfig extends AbstractOptions
{
  private static VideoMixConfig instance;
  private JCheckBox videoMode = new JCheckBox();

  public static synchronized VideoMixConfig getInstance()
  {
    if (instance == null)
      instance = new VideoMixConfig();
    return instance;
  }

  @Override
  protected void createGUI()
  {
    videoMode.setText(UMSwingFactory_HC.getUMInstance().createMessageNew("setup/video/jcheckbox[@id='video_mode']/text"));
    add(videoMode);
  }

  @Override
  public void readState()
  {
    videoMode.setSelected(SystemPreferences.getInstance().isVideoMode());
  }

  @Override
  public boolean applyChanges()
  {
    // Returns false when the box matches the stored flag and true after storing a new value. For
    // example, stored false with the box ticked stores true and returns true.
    if (videoMode.isSelected() == SystemPreferences.getInstance().isVideoMode())
      return false;
    SystemPreferences.getInstance().setVideoMode(videoMode.isSelected());
    return true;
  }
}
