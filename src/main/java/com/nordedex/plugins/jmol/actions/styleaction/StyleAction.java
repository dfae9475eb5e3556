/*
 * Runs one display style on the viewer: first the off command of every visible style other than
 * the chosen one, then the chosen style's on commands. Running the offs first matters because
 * Wireframe and Sticks share a command word, so the on command must come after any off that
 * touches it.
 */
package com.nordedex.plugins.jmol.actions.styleaction;

import com.nordedex.geneious.plugins.NordedexActionOptions;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.actions.ScriptAction;
import com.nordedex.plugins.jmol.actions.SelectionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class StyleAction extends ScriptAction {

    private final JmolScriptHost viewer;
    private final Style style;

    StyleAction(JmolScriptHost viewer, Style style, SelectionTracker selectionTracker) {
        super(selectionTracker);
        this.viewer = viewer;
        this.style = style;
    }

    @Override
    protected void execute() {
        List<String> scripts = scriptsFor(style);
        // Passes the first and last command to the host before running the list in order; the list
        // is never empty since at least eleven off commands are always present.
        viewer.prepareScripts(scripts.get(0), scripts.get(scripts.size() - 1));
        for(String script : scripts) {
            viewer.runScript(script);
        }
    }

    protected GeneiousActionOptions createOptions() {
        return new NordedexActionOptions(style.getName(), "Display the molecule as " + style.getName().toLowerCase(), null, 0.0);
    }

    private static List<String> scriptsFor(Style style) {
        List<String> scripts = new ArrayList<String>();
        scripts.addAll(offScriptsExcept(style));
        // Hidden gets only the offs, which switch off all twelve visible styles.
        if(style != Style.Hidden) {
            scripts.addAll(style.onScript());
        }
        return scripts;
    }

    private static List<String> offScriptsExcept(Style style) {
        List<String> offScripts = new ArrayList<String>();
        for (Style other : visibleStyles()) {
            if (other != style) {
                offScripts.add(other.offScript());
            }
        }
        return offScripts;
    }

    private static List<Style> visibleStyles() {
        List<Style> visibleStyles = new ArrayList<Style>(Arrays.asList(Style.values()));
        for (Style style : Style.values()) {
            if (style == Style.Hidden || style.isDivider()) {
                visibleStyles.remove(style);
            }
        }
        return visibleStyles;
    }

}
