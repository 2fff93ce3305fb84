/*
 * Base for setup pages. A page builds its components lazily through initGUI, which calls createGUI
 * at most once and then always runs the caller's follow-up task. Subclasses override createGUI,
 * readState and applyChanges. cancelChanges only re-reads the stored settings, so a page that
 * overrides readState gets a working cancel without more code.
 */
package com.solvato.main.controls;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page of the setup window. Its GUI is built the first time the page is shown.
 */
public abstract class AbstractOptions extends JPanel
{
  /**
   * Set only after createGUI returns, so an exception there lets the next initGUI try again.
   */
  private boolean guiCreated;

  public JComponent getLayer()
  {
    return this;
  }

  public boolean isGuiCreated()
  {
    return guiCreated;
  }

  /**
   * Builds the page once, then runs postTask.
   */
  public void initGUI(Runnable postTask)
  {
    if (!guiCreated)
    {
      createGUI();
      guiCreated = true;
    }
    postTask.run();
  }

  /** Adds the page's components; a page without settings adds none. */
  protected void createGUI()
  {
  }

  /** Shows the stored settings. */
  public void readState()
  {
  }

  /**
   * Stores the edited settings.
   * @return <code>true</code> when the program must be restarted for them
   */
  public boolean applyChanges()
  {
    return false;
  }

  /** Drops the edits that were not applied. */
  public void cancelChanges()
  {
    readState();
  }

  public void showIt()
  {
    setVisible(true);
  }

  /** Pages without sub navigation ignore this. */
  public void showSubNaviItem(String subNaviItemID)
  {
  }

  /** Pages without cards ignore this. */
  public void setCardPanel(JComponent cardPanel)
  {
  }
}
