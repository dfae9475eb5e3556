/*
 * Assembles the structure viewer's control area and keeps its sub-panels in step when a document
 * is shown. The constructor puts a command line, a halo toggle and a select menu in the top area,
 * and the structure tree fills the rest. The model selector is added on top only for multi-model
 * documents. setDocument gives the structure's model serial numbers to the selector and points the
 * tree and command line at the document. It then installs a listener so each model change runs the
 * selector's script and moves the tree to that model.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.controlpanel.commandlinefield.CommandLinePanel;
import com.nordedex.plugins.jmol.controlpanel.structuretree.StructureTreePanel;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.virion.jam.util.SimpleListener;

public class ControlPanel extends JPanel {
    /**
     * Holds the command line in its centre and the halo and select row below it, with the model
     * selector above it when that is shown.
     */
    private final JPanel northPanel;
    
    private final CommandLinePanel commandLinePanel;
    private final ModelSelectionPanel modelSelectionPanel;
    private final StructureTreePanel structureTreePanel;

    private final JmolScriptHost scriptHost;

    public ControlPanel(JmolScriptHost scriptHost) {
        setLayout(new BorderLayout());
        JPanel northSouth = new JPanel(new BorderLayout());
        this.scriptHost = scriptHost;
        northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(new EmptyBorder(0, 0, 2, 0));
        modelSelectionPanel = new ModelSelectionPanel(scriptHost);
        add(northPanel, BorderLayout.NORTH);

        northPanel.add(northSouth, BorderLayout.SOUTH);
        commandLinePanel = new CommandLinePanel(scriptHost);
        northPanel.add(commandLinePanel, BorderLayout.CENTER);

        final HaloPanel highlightingPanel = new HaloPanel(scriptHost);

        northSouth.add(highlightingPanel, BorderLayout.WEST);
        // The select menu shares the model selector so its commands are limited to the chosen
        // model.
        northSouth.add(new SelectFromHumanReadablePanel(scriptHost, modelSelectionPanel), BorderLayout.CENTER);

        structureTreePanel = new StructureTreePanel(scriptHost);
        add(structureTreePanel, BorderLayout.CENTER);
    }

    private SimpleListener getModelChangeListener() {
        return new SimpleListener() {
            public void objectChanged() {
                scriptHost.runScript(getModelScript());
            }
        };
    }

    /**
     * Wraps the given listener so the tree follows the selector after the model script runs; the
     * selector drops any listener from an earlier call, so repeated setDocument calls keep only
     * one.
     */
    private void setModelChangeListener(final SimpleListener changeListener) {
        modelSelectionPanel.setModelChangeListener(new SimpleListener() {
            public void objectChanged() {
                changeListener.objectChanged();
                structureTreePanel.setCurrentModel(modelSelectionPanel.getCurrentModel());
            }
        });
    }

    public String getModelScript() {
        return modelSelectionPanel.getModelScript();
    }

    public void setDocument(AnnotatedPluginDocument document, Map<Integer,Integer> modelIndices) {
        // Order matters here. The selector must have its serial numbers before getCurrentModel is
        // read for the tree, and the change listener goes in last. On a second document the
        // listener from the first is still installed while the numbers reload, so it may run the
        // model script and move the tree during the reload.
        MolecularStructureDocument pdbDocument = (MolecularStructureDocument) document.getDocumentOrThrow(IllegalArgumentException.class);
        updateModelSelectionPanel(pdbDocument);

        structureTreePanel.setDocument(pdbDocument, modelSelectionPanel.getCurrentModel(), modelIndices);
        commandLinePanel.setDocument(document);
        setModelChangeListener(getModelChangeListener());
    }

    private void updateModelSelectionPanel(MolecularStructureDocument pdbDocument) {
        modelSelectionPanel.setModelSerialNumbers(ModelSerialNumberCache.getModelSerialNumbers(pdbDocument));
        // A one-model or empty document hides the selector; Swing's add moves a panel that is
        // already present and remove ignores an absent one, so this can run for every document.
        if (modelSelectionPanel.hasMoreThanOneModelSerialNumber()) {
            northPanel.add(modelSelectionPanel, BorderLayout.NORTH);
        }
        else {
            northPanel.remove(modelSelectionPanel);
        }
    }


}
