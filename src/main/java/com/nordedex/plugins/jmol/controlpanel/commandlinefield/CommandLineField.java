/*
 * Provides a history-backed command line for a structure viewer: pressing Enter runs the typed
 * text as a script through the host, after creating a runner and attaching a completion listener.
 * The drop-down list shows the general select entries, then up to twenty recent commands between
 * separators, then the other select entries. A readable select key passed to setText is replaced
 * by its command. The field's enabled state and watermark follow the license type through a
 * listener.
 */
package com.nordedex.plugins.jmol.controlpanel.commandlinefield;

import com.nordedex.components.HistorySearchField;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.ScriptCompletionListener;
import com.nordedex.plugins.jmol.controlpanel.SelectCommands;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.virion.jam.util.SimpleListener;

class CommandLineField extends HistorySearchField {
    private static final String WATERMARK = "Enter command";
    private final Action enterAction;

    CommandLineField(AnnotatedPluginDocument document, final JmolScriptHost writer) {
        super("jmol_" + document.getURN(), WATERMARK);
        enterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                String command = getText();
                new CommandRunner(CommandLineField.this, writer, command);
                // Attached before runScript so the listener is already in place when the script
                // starts.
                ScriptCompletionListener.attach("Executing command \"" + command + "\"...", command, writer);
                writer.runScript(command);
            }
        };
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Enter fire while focus is on the field or any
        // component inside it.
        registerKeyboardAction(
                enterAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        );
        addLicenseListener();
    }

    Action getEnterAction() {
        return enterAction;
    }

    private void addLicenseListener() {
        SimpleListener listener = new SimpleListener() {
            public void objectChanged() {
                setEnabled(License.isProVersion());
                setWatermark(License.proOnlyName(WATERMARK));
            }
        };
        License.addLicenseTypeChangeListener(listener);
        // Run once now so the enabled state and watermark match the current license before any
        // change is reported.
        listener.objectChanged();
    }

    public void setText(String text) {
        // A readable key becomes its command, so choosing a select entry puts the script text in
        // the field.
        if(humanReadableSelects.hasKey(text)) {
            text = humanReadableSelects.getCommand(text);
        }
        System.out.println(text);
        super.setText(text);
    }

    public Dimension getPreferredSize() {
        // Width is fixed at 180 pixels; only the height follows the superclass.
        return new Dimension(180, super.getPreferredSize().height);
    }

    protected Vector<?> getHistoryContents(String query) {
        Vector result = new Vector();
        result.addAll(generalSelects.getEntries());
        result.addAll(getRecentHistoryContents(query));
        result.addAll(otherSelects.getEntries());
        return result;
    }

    private Vector<?> getRecentHistoryContents(String query) {
        Vector historyContents = super.getHistoryContents(query);
        Vector recentContents = new Vector();
        // With 35 history matches this adds a separator, the first 20 matches and a closing
        // separator; with none it adds nothing, so no empty separator pair appears.
        if(!historyContents.isEmpty()) {
            recentContents.add(new JSeparator());
            recentContents.addAll(historyContents.subList(0, Math.min(historyContents.size(), 20)));
            recentContents.add(new JSeparator());
        }
        return recentContents;
    }

    protected boolean shouldSave(String text) {
        // Texts for which humanReadableSelects.hasValue is true are not saved, so select commands
        // inserted by setText stay out of the recent history.
        return super.shouldSave(text) && !humanReadableSelects.hasValue(text);
    }

    private static final CommandDictionary generalSelects = new CommandDictionary(SelectCommands.GENERAL);
    private static final CommandDictionary otherSelects = new CommandDictionary(SelectCommands.COMBINED);
    /**
     * Static fields initialise in textual order, so this must stay after generalSelects and
     * otherSelects or it would receive nulls.
     */
    private static final CommandDictionary humanReadableSelects = new CommandDictionary(generalSelects, otherSelects);

    static HistorySearchField.a createDictionaryEntry(String key) {
        return new HistorySearchField.a(key, Long.MAX_VALUE);
    }
}
