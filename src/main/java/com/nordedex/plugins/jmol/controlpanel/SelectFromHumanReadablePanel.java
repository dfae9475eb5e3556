/*
 * Shows one "Select..." button whose submenu lists the predefined select commands by section, with
 * a divider between sections. Picking an item runs that item's command joined with "and" to the
 * model selector's current expression, so the selection stays inside the chosen model. The button
 * is enabled only under a pro license.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.publicapi.components.GButton;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.plugin.Icons;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.IconLoader;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.virion.jam.util.SimpleListener;

class SelectFromHumanReadablePanel extends JPanel {
    /**
     * Merges every section so an item's command is looked up by label across all of them; where a
     * label is in two sections, the later section's command wins.
     */
    private final SelectCommands all;
    private final ModelSelectionPanel modelSelectionPanel;

    SelectFromHumanReadablePanel(final JmolScriptHost scriptHost, ModelSelectionPanel modelSelectionPanel) {
        this.modelSelectionPanel = modelSelectionPanel;
        setLayout(new BorderLayout());

        List<Map<String, String>> allSelects = Arrays.asList(
                SelectCommands.GENERAL,
                SelectCommands.ATOM_TYPES,
                SelectCommands.MOLECULE_TYPES,
                SelectCommands.SECONDARY_STRUCTURE
        );
        all = getAllSelects(allSelects);
        List<GeneiousAction> actions = getActions(allSelects, scriptHost);

        Icons selectIcon = new Icons(IconLoader.loadIcon(ControlPanel.class, "select16.png"));

        GeneiousAction select = new GeneiousAction.SubMenu(new GeneiousActionOptions("Select...", null, selectIcon), actions);

        final GButton button = new GButton(select);

        add(button, BorderLayout.CENTER);

        addLicenseListener(button);
    }

    private void addLicenseListener(final GButton button) {
        // The starting text is kept so each license change relabels from it rather than from an
        // already changed label.
        final String baseText = button.getText();
        SimpleListener listener = new SimpleListener() {
            public void objectChanged() {
                button.setText(License.proOnlyName(baseText));
                button.setEnabled(License.isProVersion());
            }
        };
        License.addLicenseTypeChangeListener(listener);
        listener.objectChanged();
    }

    private SelectCommands getAllSelects(List<Map<String, String>> maps) {
        SelectCommands[] instances = new SelectCommands[maps.size()];
        for(int i = 0; i < maps.size(); i++) {
            instances[i] = new SelectCommands(maps.get(i));
        }
        return new SelectCommands(instances);
    }

    private List<GeneiousAction> getActions(List<Map<String, String>> commandsSections, JmolScriptHost scriptHost) {
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        for(int i = 0; i < commandsSections.size(); i++) {
            // A divider goes between sections, never before the first.
            if(i != 0) {
                actions.add(new GeneiousAction.Divider());
            }
            actions.addAll(getActions(commandsSections.get(i), scriptHost));
        }
        return actions;
    }


    private List<GeneiousAction> getActions(Map<String, String> commands, final JmolScriptHost writer) {
        final SelectCommands sectionCommands = new SelectCommands(commands);

        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        for(final String humanReadable : sectionCommands.getLabels()) {
            // Every label must begin with "select "; the menu shows the rest, so "select carbon
            // atoms" appears as "carbon atoms".
            assert humanReadable.startsWith(SELECT);
            actions.add(new GeneiousAction(humanReadable.substring(SELECT.length())) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The model expression is read when the item is clicked, not when the menu is
                    // built; with ALL chosen, carbon atoms runs "select elemno=6 and all".
                    writer.runScript(all.getCommand(humanReadable) + " and " + modelSelectionPanel.getModelExpression());
                }
            });
        }

        return actions;
    }

    private static final String SELECT = "select ";
}
