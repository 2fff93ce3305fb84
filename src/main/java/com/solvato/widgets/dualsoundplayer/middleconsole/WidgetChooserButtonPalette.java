/*
 * A popup for a WidgetChooserButton that lists the widgets registered under its chooser's ID and
 * is rebuilt each time it opens. Choosing an item puts that widget on the button, selects the
 * button and hides the popup. In header mode 1, the item matching the chooser's other widget is
 * disabled, and so are the two video preview widgets while video mode is off. A trailing checkbox
 * switches the header mode between 0 and 1. Under some preference and video settings, the popup's
 * visibility also hides or shows the video in the chooser's widget panel.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetChooserButton;
import com.solvato.widgets.filearchive.WidgetManager;
import com.solvato.widgets.video.VideoMixController;
import com.solvato.widgets.video.VideoMixPreviewWidget;
import com.solvato.widgets.video.VideosPreviewWidget;
import com.solvato.widgets.widgetchooser.MyMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class WidgetChooserButtonPalette extends JPopupMenu implements ActionListener, PropertyChangeListener {

	private WidgetChooser chooser;

	private WidgetChooserButton button;

	public WidgetChooserButtonPalette(WidgetChooserButton widgetChooserButton) {
		button = widgetChooserButton;
		chooser = widgetChooserButton.getWidgetChooser();

		// Only under these conditions does propertyChange get registered to hide the video while
		// the popup is open.
		if (SystemPreferences.getInstance().isSolvaToProEntertain() && isLightWeightPopupEnabled() && !VideoMixController.isHeavyWeightMixing())
			addPropertyChangeListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source is taken as the chosen widget and installed on the button.
		UMWidget_AC widget = (UMWidget_AC) e.getSource();
		button.setWidget(widget);
		button.setSelected(true);
		setVisible(false);
	}

	@Override
	protected void firePopupMenuWillBecomeVisible() {
		super.firePopupMenuWillBecomeVisible();
		// Items are built anew every time the popup is about to open.
		removeAll();
		populateMenu();
	}

	public boolean populateMenu() {
		// A null list adds no items, separator or checkbox, yet the method still returns true.
		Vector<UMWidget_AC> widgetList = WidgetManager.getInstance().getWidgets(chooser.getChooserID());
		if (widgetList != null) {

			for (UMWidget_AC widget : widgetList) {
				if (widget == null)
					continue;

				MyMenuItem mi = new MyMenuItem(button, widget);
				mi.addActionListener(this);

				// Example: if the other widget's ID is "userpic", the "userpic" item is disabled;
				// other items stay enabled unless they are video previews and video mode is off.
				if (chooser.getHeaderMode() == 1) {
					UMWidget_AC otherWidget = chooser.getOtherWidget();
					if ((otherWidget != null && !widget.getWidgetID().equals(otherWidget.getWidgetID()))) {
						if ( (!SystemPreferences.getInstance().isVideoMode() && widget instanceof VideoMixPreviewWidget) ||
								(!SystemPreferences.getInstance().isVideoMode() && widget instanceof VideosPreviewWidget))
							mi.setEnabled(false);
						else mi.setEnabled(true);
					} else if ( (otherWidget != null && widget.getWidgetID().equals(otherWidget.getWidgetID()))) {
						mi.setEnabled(false);
					} else if (otherWidget == null)
						mi.setEnabled(true);
				} else {
					// Any header mode other than 1 enables every item.
					mi.setEnabled(true);
				}

				add(mi);
			}

			addSeparator();

			final JCheckBoxMenuItem cmi = new JCheckBoxMenuItem(UMSwingFactory_HC.getInstance().createMessageNew("widgetchooser/dialogs/message[@id='use_2_widgets']"));
			cmi.setFont(cmi.getFont().deriveFont(11f));
			// The checkbox starts from the header mode stored in preferences for this chooser.
			cmi.setSelected(SystemPreferences.getInstance().wc_getHeaderMode(chooser.getChooserID()).mode == 1);
			cmi.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {

					// Checking selects the two-widget mode 1; unchecking goes back to mode 0, and
					// both pass the button to the chooser.
					if (cmi.isSelected()) {
						chooser.setHeaderMode(1, button);
					} else {
						chooser.setHeaderMode(0, button);
					}

				}
			});

			add(cmi);
		}

		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() instanceof Boolean && evt.getPropertyName().equals("visible")) {
			// The value is negated, so the popup becoming visible (true) hides the video (false),
			// and its closing shows the video again.
			boolean visible = !(Boolean) evt.getNewValue();
			VideoMixController.getInstance().setVideoInWidgetVisible(visible, chooser.getWidgetPanel());
		}
	}

}
