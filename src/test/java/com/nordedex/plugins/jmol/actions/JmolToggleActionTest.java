/*
 * Checks how a JmolToggleAction reads its on or off state from a Jmol script. The last command
 * that starts with one of its prefixes and carries a recognised value decides. A script with no
 * such command, or only an unrecognised value, gives null. A script that starts a new state, such
 * as a state header or a load, gives the constructor's last argument, true here.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.Arrays;

import javax.swing.JLabel;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolViewer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JmolToggleActionTest {

    @Test
    public void aToggleIsOnOrOffByTheLastOfItsScriptsAndByDefaultForANewState() {
        JmolScriptHost host = new JmolScriptHost(JmolViewer.allocateViewer(null, new SmarterJmolAdapter()), new JLabel());
        // The three prefixes cover a space, an equals sign, and a space before an equals sign,
        // matching the three forms the next assertions use.
        JmolToggleAction antialias = new JmolToggleAction(host, "Antialiasing", null,
                Arrays.asList("set antialiasdisplay ", "set antialiasdisplay=", "set antialiasdisplay ="), true);
        // Both on/off and true/false are read, whichever separator is used.
        assertEquals(Boolean.TRUE, antialias.isOn("set antialiasdisplay on\n"));
        assertEquals(Boolean.FALSE, antialias.isOn("set antialiasdisplay=false\n"));
        assertEquals(Boolean.TRUE, antialias.isOn("set antialiasdisplay =true\n"));
        // Commands split by semicolons count one by one, so the later off overrides the earlier
        // true.
        assertEquals(Boolean.FALSE, antialias.isOn("set antialiasdisplay true;spin on;set antialiasdisplay off\n"));
        assertNull(antialias.isOn("spin on\n"));
        assertNull(antialias.isOn("set antialiasdisplay maybe\n"));
        assertEquals(Boolean.TRUE, antialias.isOn("# jmol state version 12.2.34;\n"));
        // A setting after the state header overrides the default.
        assertEquals(Boolean.FALSE, antialias.isOn("# jmol state version 12.2.34;\nset antialiasdisplay false;\n"));
        assertEquals(Boolean.TRUE, antialias.isOn("load\n"));
    }
}
