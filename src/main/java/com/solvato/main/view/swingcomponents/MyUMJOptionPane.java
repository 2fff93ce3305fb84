/*
 * Static helpers over JOptionPane.showMessageDialog. One turns an unknown message type into
 * PLAIN_MESSAGE; the other wraps an HTML fragment first.
 */
package com.solvato.main.view.swingcomponents;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MyUMJOptionPane {

    /**
     * Like JOptionPane's, but a type JOptionPane does not know shows the message without an icon.
     */
    public static void showMessageDialog(Component parent, Object message, String title, int type) {
        // JOptionPane's types run from PLAIN_MESSAGE (-1) to QUESTION_MESSAGE (3), so a type of 7
        // becomes PLAIN_MESSAGE.
        if (type < JOptionPane.PLAIN_MESSAGE || type > JOptionPane.QUESTION_MESSAGE)
            type = JOptionPane.PLAIN_MESSAGE;
        JOptionPane.showMessageDialog(parent, message, title, type);
    }

    /**
     * Shows an HTML fragment as the message; its line breaks are spaces, since JOptionPane would
     * split the message at them.
     */
    public static void showHTMLMessageDialog(Component parent, String html, String title, int type) {
        // html must not be null.
        showMessageDialog(parent, "<html>" + html.replace('\n', ' ') + "</html>", title, type);
    }
}
