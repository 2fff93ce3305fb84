/*
 * Builds a new popup on each call with two items, whose texts come from the message file and whose
 * actions call the widget's chooseImage() and clearImage(). The listeners capture the widget, so
 * each menu acts only on the widget it was built for. The load item is added first, above the
 * remove item.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The user picture widget's context menu: load a picture, remove it.
 */
public class UserPanelMenu {

	public static JPopupMenu createMenu(final UserPicWidget widget) {
		UMSwingFactory_HC factory = UMSwingFactory_HC.getInstance();
		JPopupMenu menu = new JPopupMenu();
		JMenuItem load = new JMenuItem(factory.createMessageNew("middleconsole/userpanel/menu/item[@id='load']"));
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				widget.chooseImage();
			}
		});
		JMenuItem remove = new JMenuItem(factory.createMessageNew("middleconsole/userpanel/menu/item[@id='remove']"));
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				widget.clearImage();
			}
		});
		menu.add(load);
		menu.add(remove);
		return menu;
	}
}
