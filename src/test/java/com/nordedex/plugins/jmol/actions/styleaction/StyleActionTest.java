/*
 * Runs a StyleAction for one style on a one-atom selection and collects, in order, every script it
 * sends through the script host. scriptsOf turns the pro licence on before it builds the host, and
 * the @After method turns it off again. Each expected list is the shared list of off commands, cut
 * per style, followed by that style's own commands.
 */
package com.nordedex.plugins.jmol.actions.styleaction;

import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.actions.SelectionTracker;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JLabel;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolViewer;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StyleActionTest {
    /**
     * Scripts every style runs before its own, as one comma-joined list. Cartoon drops its own
     * "cartoon off", Spacefill drops the first entry (wireframe and spacefill off together), and
     * Hidden keeps them all.
     */
    private static final String ALL_STYLES_OFF = "wireframe off; spacefill off, wireframe off; spacefill off, wireframe off, wireframe off, backbone off, "
            + "cartoon off, ribbon off, rocket off, strand off, trace off, dots off, meshribbon off";

    @After
    public void backToNotPro() {
        License.setProVersion(false);
    }

    private static String scriptsOf(Style style) {
        License.setProVersion(true);
        JmolScriptHost host = new JmolScriptHost(JmolViewer.allocateViewer(null, new SmarterJmolAdapter()), new JLabel());
        final List<String> scripts = new ArrayList<String>();
        host.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String script) {
                // Scripts are trimmed, so the expected strings do not depend on trailing newlines
                // or spaces.
                scripts.add(script.trim());
            }
        });
        SelectionTracker selection = new SelectionTracker();
        BitSet oneAtom = new BitSet();
        oneAtom.set(0);
        // The tracker is told that atom 0 is selected before the action runs.
        selection.selectionChanged(oneAtom);
        // A null event is passed, and the action's effect is read only from the output listener
        // above.
        new StyleAction(host, style, selection).createAction().actionPerformed(null);
        // List.toString gives "[a, b, ...]", the form in which the expected strings are built.
        return scripts.toString();
    }

    @Test
    public void aStyleSwitchesEveryOtherVisibleStyleOffThenItselfOn() {
        assertEquals("[" + ALL_STYLES_OFF.replace("cartoon off, ", "") + ", cartoon on, set ribbonborder= on]", scriptsOf(Style.CartoonWithBorder));
        assertEquals("[" + ALL_STYLES_OFF + "]", scriptsOf(Style.Hidden));
        String spacefill = scriptsOf(Style.Spacefill);
        // After the off commands, spacefill first works on the selected subset with radius 1, then
        // sets radii per element.
        assertTrue(spacefill, spacefill.startsWith("[" + ALL_STYLES_OFF.substring("wireframe off; spacefill off, ".length()) + ", subset selected, spacefill 1, select elemno="));
        // Carbon, element number 6, gets radius 1.95, and the scripts end by setting both
        // selection and subset back to all.
        assertTrue(spacefill, spacefill.contains("select elemno=6, spacefill 1.95, ") && spacefill.endsWith(", select all, subset all]"));
    }
}
