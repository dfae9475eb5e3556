/*
 * Hosts one command-entry field and a "Go" button that share a single action. setDocument swaps in
 * a fresh CommandLineField for each document, and the button fires the same enter action that
 * field supplies. A document listener on the field's text enables the button only while the text
 * is non-empty. The constructor adds only the button, so setDocument must run before the panel has
 * a field to show.
 */
package com.nordedex.plugins.jmol.controlpanel.commandlinefield;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CommandLinePanel extends JPanel {
    private CommandLineField currentField = null;
    private final JmolScriptHost writer;
    private final JButton goButton;
    private Action currentEnterAction = null;

    public CommandLinePanel(JmolScriptHost writer) {
        this.writer = writer;
        setLayout(new BorderLayout(2,2));
        setBorder(new EmptyBorder(4, 5, 2, 2));
        goButton = new JButton("Go");
        add(goButton, BorderLayout.EAST);
    }

    public void setDocument(AnnotatedPluginDocument document) {
        if(currentField != null) {
            remove(currentField);
            // Detach the old field's action first; otherwise a click would also run the previous
            // document's field action.
            goButton.removeActionListener(currentEnterAction);
        }
        currentField = new CommandLineField(document, writer);
        currentEnterAction = currentField.getEnterAction();
        currentField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent documentEvent) {
                enableGoButton();
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                enableGoButton();
            }

            public void changedUpdate(DocumentEvent documentEvent) {
                enableGoButton();
            }
        });
        goButton.addActionListener(currentEnterAction);
        // Disabled here; only the document listener turns it on, and the new field's text is not
        // checked at this point.
        goButton.setEnabled(false);
        // The height follows the field so both sit level in the BorderLayout row; the negative
        // margins let "Go" fit in the 45-pixel width.
        goButton.setPreferredSize(new Dimension(45, currentField.getPreferredSize().height));
        goButton.setMargin(new Insets(-10, -10, -10, -10));
        add(currentField, BorderLayout.CENTER);
    }

    /**
     * Queued with invokeLater, so the enable state is read after the document event is handled. It
     * reads currentField when it runs, so after a swap it checks the newest field.
     */
    private void enableGoButton() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                goButton.setEnabled(currentField.getText().length() > 0);
            }
        });
    }
}
