/*
 * Panel UI delegate that stretches an optional background image over the component's full size and
 * then lets BasicPanelUI paint as usual.
 */
package com.solvato.widgets.mixer;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * A panel UI that paints the skin's background image over the whole panel.
 */
public class UMPanelUI extends BasicPanelUI {

	private Image backgroundImage;

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// The image is scaled to the current size on every paint; without an image, only the basic
		// painting happens.
		if (backgroundImage != null)
			g.drawImage(backgroundImage, 0, 0, c.getWidth(), c.getHeight(), null);
		super.paint(g, c);
	}
}
