/*
 * Checks that the model chooser of a ModelSelectionPanel follows the model and frame commands in
 * scripts run through the host. Also checks the script the panel reports for the chosen model.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolViewer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModelSelectionPanelTest {

    @Test
    public void modelAndFrameScriptsMoveTheChooser() {
        JmolScriptHost host = new JmolScriptHost(JmolViewer.allocateViewer(null, new SmarterJmolAdapter()), new JLabel());
        ModelSelectionPanel panel = new ModelSelectionPanel(host);
        panel.setModelSerialNumbers(Arrays.asList(1, 2, 3));
        // The combo box is reached by position: the second child of the panel's first child. Any
        // change to that layout makes this lookup or cast fail.
        JComboBox models = (JComboBox) ((java.awt.Container) panel.getComponent(0)).getComponent(1);
        assertEquals("1", models.getSelectedItem().toString());
        // "Model" with a capital letter still moves the chooser, so the command is matched without
        // regard to case.
        host.runScript("Model 2");
        assertEquals("2", models.getSelectedItem().toString());
        // In a multi-line script, the frame command among other commands still selects model 3.
        host.runScript("spin on\nframe 3\nspin off");
        assertEquals("3", models.getSelectedItem().toString());
        host.runScript("spin on;model 1");
        assertEquals("1", models.getSelectedItem().toString());
        host.runScript("model all");
        assertEquals("All", models.getSelectedItem().toString());
        // Neither a model number with trailing text nor "frame next" changes the choice, which
        // stays at All.
        host.runScript("model 2x;frame next");
        assertEquals("All", models.getSelectedItem().toString());
        // With All chosen, the panel's script selects every atom.
        assertEquals("Model All\nselect all\n", panel.getModelScript());
    }
}
