/*
 * Builds the Atoms submenu from three groups separated by dividers: size choices, show/hide for
 * hydrogens, and show/hide for symbol labels.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.Arrays;
import java.util.List;

class AtomsMenu extends ActionMenu {

    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Atoms", "Change the appearance of the atoms", loadIcon("atoms16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(JmolScriptHost viewer, SelectionTracker selectionTracker) {
        // Overrides scriptFor so each percentage becomes a negative spacefill argument, e.g. 30
        // gives "spacefill -30".
        AtomSizeActions atomSizes = new AtomSizeActions("atom", "spacefill", new int[]{10, 30, 50, 70, 100}, selectionTracker) {
            @Override
            protected String scriptFor(int percent) {
                return "spacefill -" + percent;
            }
        };
        // The boolean argument picks the value words: true gives "set showhydrogens true" and
        // "false", while false gives "labels on" and "off".
        return joinWithDividers(Arrays.asList(
                atomSizes.createActions(viewer),
                ScriptAction.createShowHideActions("hydrogen atoms", viewer, "set showhydrogens", true, selectionTracker),
                ScriptAction.createShowHideActions("atom symbols", viewer, "labels", false, selectionTracker)
        ));
    }

}
