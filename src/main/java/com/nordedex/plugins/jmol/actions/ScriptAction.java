/*
 * Base for viewer commands: a subclass supplies menu options and an execute body, and createAction
 * wraps them in a pro-only action that checks the shared SelectionTracker before running. Static
 * helpers build one-off actions from a fixed script string, and show/hide pairs from a single
 * option name.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.plugins.NordedexAction;
import com.nordedex.geneious.plugins.NordedexActionOptions;
import com.nordedex.geneious.publicapi.components.Dialogs;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class ScriptAction {

    private final SelectionTracker selectionTracker;

    public ScriptAction(SelectionTracker selectionTracker) {
        this.selectionTracker = selectionTracker;
    }

    protected abstract GeneiousActionOptions createOptions();

    protected abstract void execute();

    /**
     * Defaults to true, so every action refuses to run while nothing is selected unless a subclass
     * overrides this.
     */
    boolean requiresSelection() {
        return true;
    }

    public GeneiousAction createAction() {
        return new NordedexAction(createOptions().setProOnly(true)) {
            @Override
            public void actionDone(ActionEvent e) {
                // When the check fails only the dialog appears; execute is not called, so the
                // viewer is left unchanged.
                if(requiresSelection() && selectionTracker.isSelectionEmpty()) {
                    Dialogs.showMessageDialog(
                            "This operation works on the selected region of the molecule only.  Currently " +
                                    "nothing is selected.  Select the part of the molecule you want this operation " +
                                    "to work on in the structure tree panel to the right of the viewer.", "Nothing is Selected");
                }
                else {
                    // Qualified so the call reaches the enclosing ScriptAction's execute rather
                    // than any member of the anonymous action.
                    ScriptAction.this.execute();
                }
            }
        };
    }

    static GeneiousAction createScriptAction(final String name, final String description, final JmolScriptHost viewer, final String script, SelectionTracker selectionTracker) {
        return new ScriptAction(selectionTracker) {
            @Override
            protected GeneiousActionOptions createOptions() {
                return new NordedexActionOptions(name, description, null, 0.0);
            }

            protected void execute() {
                viewer.runScript(script);
            }
        }.createAction();
    }

    /**
     * truePossible picks the value words: with "set showhydrogens" and true the pair runs "set
     * showhydrogens true" and "set showhydrogens false"; with false it appends "on" and "off".
     * Both actions get a null description.
     */
    static List<GeneiousAction> createShowHideActions(String label, JmolScriptHost viewer, String booleanOption, boolean truePossible, SelectionTracker selectionTracker) {
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        actions.add(createScriptAction("Show " + label, null, viewer, booleanOption + (truePossible ? " true" : " on"), selectionTracker));
        actions.add(createScriptAction("Hide " + label, null, viewer, booleanOption + (truePossible ? " false" : " off"), selectionTracker));
        return actions;
    }
}
