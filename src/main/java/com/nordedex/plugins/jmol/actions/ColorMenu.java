/*
 * Builds the Color submenu: one action per Scheme constant, a divider, then a nested "Plain
 * Colors" submenu with one action per PlainColor constant. Each action is a ScriptAction that
 * sends a "color" command to the viewer, so it runs only when the selection tracker reports
 * something selected. The declaration order of each enum is the menu order.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.plugins.NordedexActionOptions;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.utilities.IconUtilities;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.ArrayList;
import java.util.List;

class ColorMenu extends ActionMenu {

    /**
     * Each constant carries a menu label, a phrase appended to "Color by " in the tooltip, and the
     * word appended to "color " in the script; Default yields "color cpk".
     */
    enum Scheme {
        Default("Default (CPK)", "the default CPK coloring scheme", "cpk"),
        FixedTemp("Fixed temperature", "fixed temperature", "fixedtemperature"),
        RelativeTemp("Relative temperature", "relative temperature", "relativetemperature"),
        Amino("Amino Acid", "amino acid", "amino"),
        Chain("Chain", "chain", "chain"),
        FormalCharge("Formal Charge", "formal charge", "formalcharge"),
        RelativeCharge("Relative Charge", "relative charge", "relativecharge"),
        Monomer("Monomer", "monomer", "monomer"),
        Shapely("Shapely", "amino acid, using the Shapely scheme", "shapely"),
        Structure("Structure", "secondary structure", "structure"),
        ;

        private final String name, description;
        private final String script;

        Scheme(String name, String description, String script) {
            this.name = name;
            this.description = description;
            this.script = script;
        }
    }

    /**
     * The name field is both the menu label and the script argument, so Red runs "color Red".
     */
    enum PlainColor {
        Red("Red"),
        Green("Green"),
        Blue("Blue"),
        Cyan("Cyan"),
        Magenta("Magenta"),
        Yellow("Yellow"),
        Orange("Orange"),
        White("White");

        private final String name;

        PlainColor(String name) {
            this.name = name;
        }
    }

    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Color", "Change the color scheme", IconUtilities.getIcons("colorPalette_16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(JmolScriptHost viewer, SelectionTracker selectionTracker) {
        // With ten schemes this list ends up as ten actions, one divider and the submenu, twelve
        // entries in all.
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        for(Scheme scheme : Scheme.values()) {
            actions.add(new SchemeAction(viewer, scheme, selectionTracker).createAction());
        }
        actions.add(new GeneiousAction.Divider());
        List<GeneiousAction> plainColorActions = new ArrayList<GeneiousAction>();
        for(PlainColor color : PlainColor.values()) {
            plainColorActions.add(new PlainColorAction(viewer, color, selectionTracker).createAction());
        }
        actions.add(new GeneiousAction.SubMenu(new GeneiousActionOptions("Plain Colors"), plainColorActions));
        return actions;
    }

    private class PlainColorAction extends ScriptAction {
        private final JmolScriptHost viewer;
        private final PlainColor color;

        PlainColorAction(JmolScriptHost viewer, PlainColor color, SelectionTracker selectionTracker) {
            super(selectionTracker);
            this.viewer = viewer;
            this.color = color;
        }

        @Override
        protected void execute() {
            // Reads the name field declared in PlainColor, not Enum.name(); the two match for
            // every constant here.
            viewer.runScript("color " + color.name);
        }

        @Override
        protected GeneiousActionOptions createOptions() {
            // No icon and a 0.0 value are passed, as the other script actions in these menus do.
            return new NordedexActionOptions(color.name, "Color " + color.name, null, 0.0);
        }
    }

    private class SchemeAction extends ScriptAction {
        private final JmolScriptHost viewer;
        private final Scheme scheme;

        SchemeAction(JmolScriptHost viewer, Scheme scheme, SelectionTracker selectionTracker) {
            super(selectionTracker);
            this.viewer = viewer;
            this.scheme = scheme;
        }

        @Override
        protected void execute() {
            // Uses the script word, not the label, so FixedTemp runs "color fixedtemperature".
            viewer.runScript("color " + scheme.script);
        }

        @Override
        protected GeneiousActionOptions createOptions() {
            // The tooltip comes from the description, e.g. Shapely gives "Color by amino acid,
            // using the Shapely scheme".
            return new NordedexActionOptions(scheme.name, "Color by " + scheme.description, null, 0.0);
        }
    }
}
