/*
 * Drives the command line field of a whole viewer built by ViewerFixture and checks what running a
 * command does. It checks the status label's successive texts, the Jmol selection and the field's
 * history. Commands run both through the fixture and by typing into the field and clicking Go. An
 * unknown or failing command replaces the field's text with "Invalid command" and is not kept. The
 * second test checks that a readable phrase set as the field's text turns into its Jmol command.
 */
package com.nordedex.plugins.jmol.controlpanel.commandlinefield;

import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.ViewerFixture;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import static com.nordedex.plugins.jmol.ViewerFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommandBoxTest {

    @After
    public void backToNotPro() {
        License.setProVersion(false);
    }

    /**
     * History is read on the event dispatch thread through onEdt, like the text changes below.
     */
    private static String history(final CommandLineField field) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                return field.getHistoryContents("").toString();
            }
        });
    }

    @Test
    public void runsCommandsWithAStatusLineShowsInvalidOnesAndKeepsTheOthersInItsHistory() throws Exception {
        // Turns the pro licence on for this test only; the @After method turns it off again.
        License.setProVersion(true);
        final ViewerFixture fixture = new ViewerFixture();
        final CommandLineField field = fixture.find(CommandLineField.class, null);
        // Vector is synchronized, so adds from the label's listener and reads by the test may come
        // from different threads.
        final List<String> statuses = new Vector<String>();
        fixture.find(JLabel.class, null).addPropertyChangeListener("text", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                statuses.add((String) event.getNewValue());
            }
        });

        fixture.command("select :A");
        // In the fixture's sample structure, Jmol atom 0 lies in chain A and atom 14 in chain B,
        // which is what these checks rely on.
        assertTrue(fixture.selection().get(0) && !fixture.selection().get(14));
        // The status shows an executing message, then goes back to a single space rather than an
        // empty string.
        assertEquals("[Executing command \"select :A\"...,  ]", statuses.toString());
        // Matching with ", " on both sides checks for a whole entry that is neither the first nor
        // the last.
        assertTrue(history(field).contains(", select :A, "));

        onEdt(new Callable<Object>() {
            public Object call() {
                field.setText("select :B");
                return null;
            }
        });
        // Clicking Go runs the text typed into the field, which moves the selection from chain A
        // to chain B.
        fixture.click(fixture.find(JButton.class, "Go"));
        assertTrue(fixture.selection().get(14) && !fixture.selection().get(0));
        assertTrue(history(field).contains(", select :B, "));

        fixture.command("foo bar");
        assertEquals("Invalid command", field.getText());
        assertFalse(history(field).contains("foo bar"));
        fixture.command("spacefill abc");
        assertEquals("rejected while it runs", "Invalid command", field.getText());
        // After a rejected command, the status label is left at its blank single space.
        assertEquals(" ", fixture.find(JLabel.class, null).getText());
    }

    @Test
    public void humanReadableSelectsBecomeTheirCommandsAndAreNotKept() throws Exception {
        // This test runs without turning the pro licence on.
        final ViewerFixture fixture = new ViewerFixture();
        final CommandLineField field = fixture.find(CommandLineField.class, null);
        String[] historyWithSelects = onEdt(new Callable<String[]>() {
            public String[] call() {
                field.setText("select carbon atoms");
                // setText has already turned the phrase into its command, so getText gives "select
                // elemno=6", and that command is what saveDictionaryWord receives.
                String command = field.getText();
                field.saveDictionaryWord(command);
                return new String[] { command, field.getHistoryContents("").toString() };
            }
        });
        assertEquals("select elemno=6", historyWithSelects[0]);
        // The converted command is not added, while the history still starts with readable select
        // entries.
        assertFalse(historyWithSelects[1].contains("select elemno=6"));
        assertTrue(historyWithSelects[1].startsWith("[select all, select inverse, select hydrogen atoms"));
    }
}
