/*
 * Builds and starts the main window. main() creates the frame on the Swing event thread. The
 * constructor publishes itself in the static field before it builds the menu, so code reached
 * during construction can already call getInstance(). The Extras menu's setup item opens the
 * SetupDialog singleton, and the centre of the frame holds a WidgetChooser with the id panel1.
 */
package com.solvato.main.view;

import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.options.SetupDialog;
import com.solvato.widgets.filearchive.WidgetChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The main window: a menu that opens the setup window, and the middle console's widget chooser.
 */
public class SolvaTo_GUI extends UMJFrame {

    /**
     * Holds the most recently constructed frame, and is null until the constructor runs.
     */
    public static SolvaTo_GUI instance;

    public SolvaTo_GUI() {
        super(UMSwingFactory_HC.getInstance().createMessageNew("main/frame/title"));
        instance = this;
        // Closing the main window ends the program.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        UMSwingFactory_HC factory = UMSwingFactory_HC.getInstance();
        JMenu menu = new JMenu(factory.createMessageNew("main/menu[@id='extras']/text"));
        JMenuItem setup = new JMenuItem(factory.createMessageNew("main/menu[@id='extras']/item[@id='setup']"));
        setup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SetupDialog.getInstance().showDialog();
            }
        });
        menu.add(setup);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);

        add(new WidgetChooser("panel1"), BorderLayout.CENTER);
        setSize(400, 400);
        // The size is set first because centring uses the frame's current size; this call centres
        // the 400 by 400 frame on the screen.
        setLocationRelativeTo(null);
    }

    public static SolvaTo_GUI getInstance() {
        return instance;
    }

    public static void main(String[] args) {
        // Swing components must be created on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SolvaTo_GUI().setVisible(true);
            }
        });
    }
}
