/*
 * Builds a header of toggle buttons and a grid of matching slots, and keeps the button list, the
 * exclusive ButtonGroup, the header and the slots in step. The constructor always makes one button
 * and then applies the header mode stored for the chooser ID, which may add a second button.
 * Widgets come from WidgetManager for this chooser ID. The started set makes each widget's init
 * run once, however often buttons swap it in.
 */
package com.solvato.widgets.filearchive;

import com.solvato.preferences.SystemPreferences;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * A header of chooser buttons above the widget panel. Each button shows its widget in a slot of
 * the widget panel; in header mode 1 there are two buttons and two slots.
 */
public class WidgetChooser extends JPanel {

	private String chooserID;
	private int headerMode;
	private JPanel header = new JPanel(new GridLayout(1, 0));
	private JPanel widgetPanel = new JPanel(new GridLayout(1, 0));
	private Vector<WidgetChooserButton> buttons = new Vector<WidgetChooserButton>();
	private ButtonGroup group = new ButtonGroup();
	private HashSet<UMWidget_AC> started = new HashSet<UMWidget_AC>();

	public WidgetChooser(String chooserID) {
		super(new BorderLayout());
		this.chooserID = chooserID;
		add(header, BorderLayout.NORTH);
		add(widgetPanel, BorderLayout.CENTER);
		// One button must exist before setHeaderMode runs, because it passes buttons.get(0) as the
		// button to keep, and mode 1 adds a button only when exactly one exists.
		addButton();
		setHeaderMode(SystemPreferences.getInstance().wc_getHeaderMode(chooserID).mode, buttons.get(0));
	}

	public String getChooserID() {
		return chooserID;
	}

	public JPanel getWidgetPanel() {
		return widgetPanel;
	}

	public int getHeaderMode() {
		return headerMode;
	}

	/**
	 * Mode 0 keeps only the given button, mode 1 adds a second one. The mode is stored for this
	 * chooser.
	 */
	public void setHeaderMode(int mode, WidgetChooserButton button) {
		headerMode = mode;
		// The mode is written back even when it has not changed, so the constructor also stores
		// the value it just read.
		SystemPreferences.getInstance().wc_setHeaderMode(chooserID, mode);
		// Other modes only set the field, and a mode-1 call with two buttons already present adds
		// nothing.
		if (mode == 1 && buttons.size() == 1)
			addButton();
		else if (mode == 0)
			for (WidgetChooserButton other : new Vector<WidgetChooserButton>(buttons))
				if (other != button) {
					// Loops over a copy because it removes from buttons. Button, group entry,
					// header cell and slot are removed together so the header and the widget panel
					// keep the same columns.
					buttons.remove(other);
					group.remove(other);
					header.remove(other);
					widgetPanel.remove(other.getSlot());
				}
		revalidate();
		repaint();
	}

	/**
	 * In mode 1, the widget of the button that is not selected, i.e. not being chosen for.
	 */
	public UMWidget_AC getOtherWidget() {
		// Returns the widget of the first unselected button. With a single unselected button this
		// is its own widget, and when every button is selected it returns null.
		for (WidgetChooserButton button : buttons)
			if (!button.isSelected())
				return button.getWidget();
		return null;
	}

	/** Runs the widget's init() the first time it is shown. */
	void widgetShown(UMWidget_AC widget) {
		// HashSet.add returns false for a widget already started, so init runs only once per
		// chooser even when a widget comes back into a slot.
		if (started.add(widget))
			widget.init();
	}

	/** Adds a button showing the first widget that no other button shows. */
	private void addButton() {
		// The new button takes the first managed widget that differs from button 0's. For example,
		// with the list [user picture, mix preview, videos preview] and button 0 showing the user
		// picture, the second button gets the mix preview. If no widget differs, the button stays
		// without one.
		UMWidget_AC shown = buttons.isEmpty() ? null : buttons.get(0).getWidget();
		WidgetChooserButton button = new WidgetChooserButton(this);
		buttons.add(button);
		group.add(button);
		header.add(button);
		widgetPanel.add(button.getSlot());
		for (UMWidget_AC widget : WidgetManager.getInstance().getWidgets(chooserID))
			if (widget != shown) {
				button.setWidget(widget);
				break;
			}
	}
}
