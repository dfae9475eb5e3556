/*
 * Builds the Style submenu straight from Style.values(): divider constants become menu dividers
 * and every other constant, Hidden included, becomes a StyleAction, so reordering the enum
 * reorders the menu.
 */
package com.nordedex.plugins.jmol.actions.styleaction;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.actions.ActionMenu;
import com.nordedex.plugins.jmol.actions.SelectionTracker;

import java.util.ArrayList;
import java.util.List;

public class StyleMenu extends ActionMenu {
    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Style", "Change the style", loadIcon("style16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(JmolScriptHost viewer, SelectionTracker selectionTracker) {
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        // Fifteen constants give thirteen style actions and two dividers.
        for(Style style : Style.values()) {
            if(style.isDivider()) {
                actions.add(new GeneiousAction.Divider());
            }
            else {
                actions.add(new StyleAction(viewer, style, selectionTracker).createAction());
            }
        }
        return actions;
    }
}
