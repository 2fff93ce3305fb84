// Stand-in for the JBusyComponent library's layer UI, which no registry serves: paints a
// translucent shade over the view while the busy model is busy.
package org.divxdede.swing.busy.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.LayerUI;

import org.divxdede.swing.busy.BusyModel;

public class BasicBusyLayerUI extends LayerUI<JComponent> {

    private final float shadeAlpha;
    private final Color shadeColor;
    private BusyModel model;

    /** The first argument is not used by this stand-in. */
    public BasicBusyLayerUI(int unused, float shadeAlpha, Color shadeColor) {
        this.shadeAlpha = shadeAlpha;
        this.shadeColor = shadeColor;
    }

    public void setBusyModel(BusyModel model) {
        this.model = model;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        if (model == null || !model.isBusy())
            return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, shadeAlpha));
        g2.setColor(shadeColor);
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        g2.dispose();
    }
}
