/*
 * A toggle button tied to one chooser that owns a BorderLayout slot; the chooser puts the slot in
 * its widget panel, and setWidget swaps the slot's single child. Each press builds a new
 * WidgetChooserButtonPalette.
 */
package com.solvato.widgets.filearchive;

import com.solvato.widgets.dualsoundplayer.middleconsole.WidgetChooserButtonPalette;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A button of a widget chooser's header. It shows its widget's name, and pressing it opens the
 * palette of widgets below it.
 */
public class WidgetChooserButton extends JToggleButton {

	private WidgetChooser chooser;
	private UMWidget_AC widget;
	private JPanel slot = new JPanel(new BorderLayout());

	public WidgetChooserButton(WidgetChooser chooser) {
		this.chooser = chooser;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With y equal to getHeight, the popup opens just below the button's bottom edge.
				new WidgetChooserButtonPalette(WidgetChooserButton.this).show(WidgetChooserButton.this, 0, getHeight());
			}
		});
	}

	public WidgetChooser getWidgetChooser() {
		return chooser;
	}

	public UMWidget_AC getWidget() {
		return widget;
	}

	JPanel getSlot() {
		return slot;
	}

	/**
	 * Shows the widget in this button's slot.
	 */
	public void setWidget(UMWidget_AC widget) {
		this.widget = widget;
		// The widget must not be null, since its name is read at once.
		setText(widget.getName());
		// Clearing first keeps a single widget in each slot.
		slot.removeAll();
		slot.add(widget);
		// The chooser starts the widget's init only the first time any of its buttons shows it.
		chooser.widgetShown(widget);
		slot.revalidate();
		slot.repaint();
	}
}
