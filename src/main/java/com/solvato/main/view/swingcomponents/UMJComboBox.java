/*
 * A JComboBox of Object items with only the default constructor.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JComboBox;

public class UMJComboBox extends JComboBox<Object> {
}
