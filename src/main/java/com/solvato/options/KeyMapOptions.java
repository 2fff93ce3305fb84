package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * A setup page whose settings nothing in the program reads yet, so it holds none.
 */
public class KeyMapOptions extends AbstractOptions
{
}
