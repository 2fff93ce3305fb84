/*
 * Builds no components and keeps the base class's empty readState and applyChanges.
 */
package com.solvato.options.appearance;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.options.SetupDialog;

/**
 * The user interface page: nothing in the program reads a setting of it yet, so it holds none.
 */
public class GUIOptions extends AbstractOptions
{
  public GUIOptions(SetupDialog setupDialog)
  {
  }
}
