/*
 * Builds the Reset menu with three script actions: reset view, reset completely, and reset to
 * saved. Reset completely reloads the structure and re-applies a fixed baseline of scripts. Reset
 * to saved replays the provider's saved state script. Output listeners on the script host,
 * together with listeners on the provider and its saver, keep the two full-reset actions enabled
 * or disabled as scripts run, as state is saved and as the document changes. None of these actions
 * needs a selection.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.plugins.NordedexActionOptions;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.ScriptCompletionListener;

import java.util.Arrays;
import java.util.List;

import org.virion.jam.util.SimpleListener;

class ResetActions extends ActionMenu {
    final JmolActionProvider provider;

    public ResetActions(JmolActionProvider provider) {
        this.provider = provider;
    }

    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Reset", null, loadIcon("reset16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(final JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
        // resetToSaved must exist first, because resetCompletely disables it when no saved state
        // exists.
        final GeneiousAction resetToSaved = createResetToSavedAction(scriptHost, selectionTracker);
        final GeneiousAction resetCompletely = createResetCompletelyAction(scriptHost, selectionTracker, resetToSaved);
        provider.addListener(new SimpleListener() {
            // when the document changes, refresh all states.
            public void objectChanged() {
                resetCompletely.actionPerformed(null);
                resetCompletely.setEnabled(provider.getSaver().isEnabled());
                resetToSaved.actionPerformed(null);
                resetToSaved.setEnabled(!isStateEmpty());
            }
        });
        // The list order is the menu order: view, completely, saved.
        return Arrays.asList(createResetViewAction(scriptHost, selectionTracker), resetCompletely, resetToSaved);
    }

    private GeneiousAction createResetViewAction(final JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
        return new ResetActionBase("Reset View", "Reset size and position of molecule", selectionTracker) {
            @Override
            protected void execute() {
                scriptHost.runScript("reset");
            }
        }.createAction();
    }

    private GeneiousAction createResetCompletelyAction(final JmolScriptHost scriptHost, SelectionTracker selectionTracker, final GeneiousAction resetToSaved) {
        final GeneiousAction resetCompletely = new ResetActionBase("Reset Completely", "Reset all aspects of the appearance of the molecule to Jmol's defaults", selectionTracker) {
            @Override
            protected void execute() {
                // The load comes first, then the baseline settings, which turn off selection
                // halos, select everything, hide the frank and show model 1.
                scriptHost.runScript("load");
                scriptHost.runScript("selectionhalos off");
                scriptHost.runScript("select all");
                scriptHost.runScript("frank off"); // turn off jmol's embedded name
                scriptHost.runScript("model 1");
                // When there is no saved state, nothing can be saved or restored after a full
                // reset, so both the saver and resetToSaved are turned off.
                if(isStateEmpty()) {
                    provider.getSaver().setEnabled(false);
                    resetToSaved.setEnabled(false);
                }
            }
        }.createAction();
        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String line) {
                // Any executed script may change the appearance, so a full reset is offered again.
                resetCompletely.setEnabled(true);
            }
        });
        return resetCompletely;
    }

    final boolean isStateEmpty() {
        // Only an empty string counts as empty; a null state returns false.
        return "".equals(provider.getSaver().getSavedState());
    }

    private GeneiousAction createResetToSavedAction(final JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
        final GeneiousAction resetToSaved = new ResetActionBase("Reset to Saved", "Reset all aspects of the appearance of the molecule to its last saved state", selectionTracker) {
            @Override
            protected void execute() {
                String state = provider.getSavedState();
                if(!"".equals(state)) {
                    // The listener is attached before the script runs so the STARTED notification
                    // is not missed. The state script itself is the marker it looks for.
                    ScriptCompletionListener.attach("Restoring saved state...", state, scriptHost);
                    scriptHost.prepareScripts(state, state);
                    scriptHost.runScript(state);
                    // After a restore the view matches the saved state, so saving again is turned
                    // off.
                    provider.getSaver().setEnabled(false);
                }
            }
        }.createAction();
        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String line) {
                // This is rechecked after every executed script, so the action stays enabled only
                // while a saved state exists.
                resetToSaved.setEnabled(!isStateEmpty());
            }
        });
        provider.getSaver().addActionListener(new SimpleListener() {
            public void objectChanged() {
                // Once the saver fires, the current appearance is the saved one, so resetting to
                // it would change nothing.
                resetToSaved.setEnabled(false);
            }
        });
        return resetToSaved;
    }

    /**
     * Gives each reset action fixed options built from its label and description, with no icon.
     * Each subclass supplies only execute().
     */
    abstract class ResetActionBase extends ScriptAction {
        private final String label;
        private final String description;

        ResetActionBase(String label, String description, SelectionTracker selectionTracker) {
            super(selectionTracker);
            this.label = label;
            this.description = description;
        }

        @Override
        protected GeneiousActionOptions createOptions() {
            return new NordedexActionOptions(label, description, null, 0.0);
        }

        @Override
        boolean requiresSelection() {
            return false;
        }
    }
}
