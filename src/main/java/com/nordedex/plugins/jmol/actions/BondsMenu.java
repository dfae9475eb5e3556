/*
 * Builds the Bonds submenu from three AtomSizeActions groups, one per bond kind, each with its own
 * command word and the same five sizes, joined with dividers.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.Arrays;
import java.util.List;

class BondsMenu extends ActionMenu {

    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Bonds", "Change the appearance of the bonds", loadIcon("bonds16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(JmolScriptHost viewer, SelectionTracker selectionTracker) {
        // Shared by all three groups, so changing it changes every bond size list at once.
        int[] sizes = {10, 20, 30, 50, 80};
        return joinWithDividers(Arrays.asList(
                new AtomSizeActions("bond", "wireframe", sizes, selectionTracker).createActions(viewer),
                new AtomSizeActions("hydrogen bond", "hbonds calculate\nhbonds", sizes, selectionTracker).createActions(viewer),
                new AtomSizeActions("disulfide bond", "ssbonds", sizes, selectionTracker).createActions(viewer)
        ));
    }
}
