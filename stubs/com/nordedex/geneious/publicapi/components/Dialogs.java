// Stand-in for the Geneious host: its message box. Where the JVM is headless the message goes to standard error.
package com.nordedex.geneious.publicapi.components;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Dialogs {
    public static void showMessageDialog(String message) {
        showMessageDialog(message, "Message");
    }

    public static void showMessageDialog(String message, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
