/*
 * Overrides firing so that listeners get a copy of each event with the same ID, command, time and
 * modifiers. Listeners are called in getActionListeners order. The button argument is not kept.
 */
package com.solvato.widgets.widgetchooser;

import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooserButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A palette item naming a widget; its action events carry the widget as their source.
 */
public class MyMenuItem extends JMenuItem {

	private UMWidget_AC widget;

	public MyMenuItem(WidgetChooserButton button, UMWidget_AC widget) {
		super(widget.getName());
		this.widget = widget;
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// Because the copy's source is the widget, a listener learns the chosen widget from
		// getSource.
		ActionEvent widgetEvent = new ActionEvent(widget, event.getID(), event.getActionCommand(),
				event.getWhen(), event.getModifiers());
		for (ActionListener listener : getActionListeners())
			listener.actionPerformed(widgetEvent);
	}
}
