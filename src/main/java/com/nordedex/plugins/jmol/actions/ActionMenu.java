/*
 * Base for the viewer's top-level menus: a subclass supplies its options and its actions, and
 * toSubMenu wraps them into one submenu marked pro-only. Helpers load icons and merge groups of
 * actions with dividers between them.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.plugin.Icons;
import com.nordedex.plugins.jmol.IconLoader;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionMenu {

    protected abstract GeneiousActionOptions createOptions();

    protected abstract List<GeneiousAction> buildActions(JmolScriptHost viewer, SelectionTracker selectionTracker);

    public GeneiousAction.SubMenu toSubMenu(JmolScriptHost viewer, SelectionTracker selectionTracker) {
        return new GeneiousAction.SubMenu(createOptions().setProOnly(true), this.buildActions(viewer, selectionTracker));
    }

    /**
     * Passes ActionMenu.class rather than the caller's class, so every subclass, including ones in
     * other packages, resolves icon names against the same class.
     */
    protected static Icons loadIcon(String name) {
        return new Icons(IconLoader.loadIcon(ActionMenu.class, name));
    }

    /**
     * Needs at least one group, since get(0) throws on an empty list; three groups of two actions
     * give 2+1+2+1+2 = 8 entries, with no divider at either end.
     */
    protected List<GeneiousAction> joinWithDividers(List<List<GeneiousAction>> actionSets) {
        List<GeneiousAction> joinedActions = new ArrayList<GeneiousAction>();
        joinedActions.addAll(actionSets.get(0));
        for (int i = 1; i < actionSets.size(); i++) {
            joinedActions.add(new GeneiousAction.Divider());
            joinedActions.addAll(actionSets.get(i));
        }
        return joinedActions;
    }
}
