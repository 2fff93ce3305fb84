// Stand-in for the JBusyComponent library, which no registry serves: shows a view in a JLayer
// whose busy layer UI shades it while the model is busy.
package org.divxdede.swing.busy;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JPanel;

import org.divxdede.swing.busy.ui.BasicBusyLayerUI;

public class JBusyComponent<C extends JComponent> extends JPanel {

    private final BusyModel model = new BusyModel();
    private final JLayer<C> layer;

    public JBusyComponent(C view) {
        super(new BorderLayout());
        setOpaque(false);
        layer = new JLayer<C>(view);
        add(layer);
    }

    public BusyModel getBusyModel() {
        return model;
    }

    public void setBusyLayerUI(BasicBusyLayerUI ui) {
        ui.setBusyModel(model);
        layer.setUI(ui);
    }

    public void setBusy(boolean busy) {
        model.setBusy(busy);
        layer.repaint();
    }
}
