/*
 * Base panel for the widgets a chooser shows. A subclass must give an ID, and every other hook
 * does nothing or returns null or false until overridden, so a widget overrides only what it uses.
 */
package com.solvato.widgets.filearchive;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A widget of a widget chooser. Its init() runs the first time the chooser shows it.
 */
public abstract class UMWidget_AC extends JPanel {

	/**
	 * Left null here; createDefaultFooterPanel returns a new panel without storing it in this
	 * field.
	 */
	protected JPanel footerPanel;

	public abstract String getWidgetID();

	/** The skin path of the widget's chooser button, or null. */
	public String getButtonSkin() {
		return null;
	}

	public boolean hasConfigMenu() {
		return false;
	}

	public void saveState() {
	}

	public void setImage(BufferedImage image) {
	}

	public void showConfiguration(Point position) {
	}

	public void init() {
	}

	public void readState() {
	}

	/** An empty, transparent footer below the widget. */
	protected JPanel createDefaultFooterPanel() {
		JPanel footer = new JPanel();
		footer.setOpaque(false);
		return footer;
	}
}
