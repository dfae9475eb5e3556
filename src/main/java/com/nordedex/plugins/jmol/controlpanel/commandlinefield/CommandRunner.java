/*
 * Clears the field, then watches the script host's notifications for one command. When the host
 * reports that this command started, the next completion saves the command as a dictionary word. A
 * bad-command report for it shows "Invalid command" for a second instead. Either outcome
 * unregisters the listener.
 */
package com.nordedex.plugins.jmol.controlpanel.commandlinefield;

import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.utilities.NamedTimer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class CommandRunner {
    private final JmolScriptHost.ScriptListener listener;

    /**
     * Stays false until a STARTED notice names this command, so any COMPLETED notice that arrives
     * before that is ignored.
     */
    private boolean started = false;

    CommandRunner(final CommandLineField commandField, final JmolScriptHost writer, final String command) {
        commandField.setPopupEnabled(false);
        commandField.setText("");
        commandField.revalidate();
        commandField.setPopupEnabled(true);
        listener = new JmolScriptHost.ScriptListener() {
            public void onNotification(JmolScriptHost.Notification notification, Object[] extraInfo) {
                if (notification == JmolScriptHost.Notification.STARTED && JmolScriptHost.isStartedFor(extraInfo, command)) {
                    started = true;
                }
                // Because this is an if/else-if chain, a BAD_COMMAND notice never reaches the
                // completion branch that saves the word.
                if (notification == JmolScriptHost.Notification.BAD_COMMAND && JmolScriptHost.isBadCommandFor(extraInfo, command)) {
                    showInvalidCommand(commandField);
                    writer.removeScriptListener(listener);
                }
                else if(notification == JmolScriptHost.Notification.COMPLETED && started) {
                    commandField.saveDictionaryWord(command);
                    writer.removeScriptListener(listener);
                }
            }
        };
        writer.addScriptListener(listener);
    }

    /**
     * Disables the field and shows the message. A non-repeating 1000 ms Swing timer then clears
     * the text, resets the colour to black and re-enables the field.
     */
    private static void showInvalidCommand(final CommandLineField field) {
        field.setEnabled(false);
        field.setText("Invalid command");
        field.revalidate();
        Timer timer = new NamedTimer("JMolCommandTimer", 1000, new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                field.setText("");
                field.setForeground(Color.BLACK);
                field.setEnabled(true);
            }
        });
        timer.setRepeats(false);
        timer.start();
    }
}
