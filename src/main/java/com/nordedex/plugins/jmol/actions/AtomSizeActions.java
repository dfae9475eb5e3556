/*
 * Builds the menu actions that control how big one kind of atom part is drawn. The result is a
 * "Hide" action that runs the script prefix followed by "off", plus a submenu with one size action
 * per configured percentage. Each size action runs the prefix, a space and the number, so a prefix
 * of "spacefill" with 25 gives "spacefill 25". Every action is built through
 * ScriptAction.createScriptAction using the shared SelectionTracker.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.ArrayList;
import java.util.List;

class AtomSizeActions {
    private final String atomName;
    private final String scriptPrefix;
    private final int[] sizePercents;
    private final SelectionTracker selectionTracker;

    AtomSizeActions(String atomName, String scriptPrefix, int[] sizePercents, SelectionTracker selectionTracker) {
        this.atomName = atomName;
        this.scriptPrefix = scriptPrefix;
        this.sizePercents = sizePercents;
        this.selectionTracker = selectionTracker;
    }

    List<GeneiousAction> createActions(JmolScriptHost scriptHost) {
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        // The order here is the menu order: the hide entry first, then the size submenu.
        actions.add(createHideAction(scriptHost, selectionTracker));
        actions.add(new SizeGroup(atomName, sizePercents).toSubMenu(scriptHost, selectionTracker));
        return actions;
    }

    private GeneiousAction createHideAction(JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
        // The label is made plural by appending "s", so an atomName of "atom" yields "Hide atoms".
        return ScriptAction.createScriptAction("Hide " + atomName + "s", null, scriptHost, scriptPrefix + " off", selectionTracker);
    }

    private GeneiousAction createSizeAction(JmolScriptHost scriptHost, int percent, SelectionTracker selectionTracker) {
        String description = "Set "+atomName+" size to " + percent + "% of the Van der Waals radius";
        // The label is just the number with a percent sign. The script comes from scriptFor, so
        // any override of that method applies to every size entry.
        return ScriptAction.createScriptAction("" + percent + "%", description, scriptHost, scriptFor(percent), selectionTracker);
    }

    /**
     * This method is protected so a subclass can emit a different script for a size; the default
     * joins the prefix and the number with one space.
     */
    protected String scriptFor(int percent) {
        return scriptPrefix + " " + percent;
    }

    /**
     * This is a non-static inner class so buildActions can call the outer createSizeAction. Its
     * atomName and sizePercents fields hold the same values as the outer ones.
     */
    private class SizeGroup extends ActionMenu {
        private final String atomName;
        private final int[] sizePercents;

        SizeGroup(String atomName, int[] sizePercents) {
            this.atomName = atomName;
            this.sizePercents = sizePercents;
        }

        @Override
        protected GeneiousActionOptions createOptions() {
            return new GeneiousActionOptions("Set "+ atomName + " size", "Change the size of the " + atomName + "s", null);
        }

        @Override
        protected List<GeneiousAction> buildActions(JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
            List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
            // Entries follow the array order. An empty array yields an empty submenu.
            for(int sizePercent : sizePercents) {
                actions.add(createSizeAction(scriptHost, sizePercent, selectionTracker));
            }
            return actions;
        }
    }
}
