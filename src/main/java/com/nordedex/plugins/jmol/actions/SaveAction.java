/*
 * Saves the molecule's current Jmol state into the document and reads it back. On save it takes
 * the viewer's state script, strips frame lines and inline model data, and appends a Model line
 * for the displayed model. It stores the result as additional XML under the state field's code.
 * Any script output from the host re-enables the action, and a successful save disables it and
 * fires its own listeners. Reading falls back to the document field and moves that value into the
 * XML.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.components.Dialogs;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.utilities.StandardIcons;
import com.nordedex.geneious.publicapi.utilities.StringUtilities;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Element;
import org.jmol.api.JmolViewer;
import org.virion.jam.util.SimpleListener;
import org.virion.jam.util.SimpleListenerManager;

class SaveAction extends GeneiousAction {
    /**
     * Its code is used both as the XML element name and as the additional XML key, and the field
     * itself is where getSavedState looks when no XML is stored.
     */
    private static final DocumentField stateField = DocumentField.createStringField("State", "current appearance of this molecule", "state");

    private final JmolViewer viewer;
    private AnnotatedPluginDocument document;

    SaveAction(final JmolScriptHost scriptHost, JmolViewer viewer) {
        super(new GeneiousActionOptions("Save", "Save the current appearance of this molecule", StandardIcons.save.getIcons()).setProOnly(true));
        this.viewer = viewer;
        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String line) {
                setEnabled(true);
            }
        });
    }

    /**
     * Stays false until a property change listener is added, as happens when Swing binds the
     * action to a component; until then setEnabled(true) is ignored, while disabling always goes
     * through.
     */
    private boolean mayEnable = false;
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mayEnable = true;
        super.addPropertyChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(!enabled || mayEnable) {
            super.setEnabled(enabled);
        }
    }

    void setDocument(AnnotatedPluginDocument document) {
        this.document = document;
    }

    private final SimpleListenerManager actionListeners = new SimpleListenerManager();
    void addActionListener(SimpleListener listener) {
        actionListeners.add(listener);
    }

    public void actionPerformed(ActionEvent evt) {
        // Errors come back as a return value rather than being thrown, so a failed save leaves the
        // action enabled and shows the stack trace in a dialog instead.
        Exception exception = saveState(getStateFromViewer());
        if(exception == null) {
            setEnabled(false);
            actionListeners.fire();
        }
        else {
            Dialogs.showMessageDialog("Couldn't save structure state.  Reason: " + StringUtilities.formatStackTrace(exception));
        }
    }

    private Exception saveState(String state) {
        Element stateData = new Element(stateField.getCode());
        stateData.setText(state);
        try {
            // Written to the document given to setDocument; the same true flag is passed here and
            // to getAdditionalXml, so reads and writes match.
            document.setAdditionalXml(stateField.getCode(), true, stateData);
            return null;
        } catch (IOException e) {
            return e;
        }
    }

    private String getStateFromViewer() {
        return getActualStateSection(viewer.getStateInfo());
    }

    String getSavedState() {
        // With no document there is no saved state, and this is reported as an empty string rather
        // than null.
        if(document == null) {
            return "";
        }

        try {
            Element stateElement = document.getAdditionalXml(stateField.getCode(), true);
            // A missing element is not an error: control drops through to the field fallback
            // below.
            if (stateElement != null) {
                return stateElement.getText();
            }
        } catch (IOException e) {
            Dialogs.showMessageDialog("Couldn't restore structure state.  Reason: " + StringUtilities.formatStackTrace(e));
            return "";
        }
        //Fall back to the state kept in the document field, moving it into the additional XML
        Object value = document.getFieldValue(stateField);
        if(value != null ) {
            // The field is cleared only once the XML write has succeeded, so a failed move keeps
            // the old copy; the value is returned either way.
            if(saveState((String)value) == null) {
                document.setFieldValue(stateField, null);
            }
            return (String)value;
        }
        return "";
    }

    private String getActualStateSection(String stateInfo) {
        // A two-state line scanner: in state 0, lines are copied unless they open the inline model
        // block or start with "frame "; in state 1, lines are skipped up to and including the
        // closing end line. For example, "load x", "data "model inline"", an atom line, "end
        // "model inline";", "frame 1" and "color red" leave "load x\ncolor red\n".
        BufferedReader r = new BufferedReader(new StringReader(stateInfo));
        String s;
        int pointer = 0;
        StringBuilder savedState = new StringBuilder();
        try {
            s = r.readLine();
            while (s != null) {
                switch (pointer) {
                    case 0:
                        if (s.contains("data \"model inline\"")) {
                            pointer = 1;
                        } else if (!s.startsWith("frame ")){
                            savedState.append(s).append("\n");
                        }
                        break;
                    case 1:
                        if (s.contains("end \"model inline\";" )) {
                            pointer = 0;
                        }
                        break;
                }
                s = r.readLine();
            }
        } catch (IOException ignore) {
        }
        // The model line is appended after the filtered state, so it always comes last in the
        // saved script.
        return savedState.toString() + getModelScript();
    }

    /**
     * Viewer index 0 becomes "Model 1\n", and index 2 becomes "Model 3\n".
     */
    private String getModelScript() {
        // geneious models are 1-indexed
        return "Model " + (viewer.getDisplayModelIndex() + 1) + "\n";
    }
}
