/*
 * Shows a molecular structure as a tree with Expand All and Collapse All buttons beneath it.
 * Setting a document or model queues a repopulation on an executor that the tree also receives.
 * The task removes the tree's panel on the event thread, refills the tree on the executor's
 * thread, then shows the panel again only if the tree has atom records. Until a repopulation finds
 * atom records, the panel shows nothing.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.geneious.publicapi.utilities.ThreadUtilities;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StructureTreePanel extends JPanel {
    private final StructureTree structureTree;
    /**
     * Volatile because the repopulation task reads it on the executor's thread.
     */
    private volatile MolecularStructureDocument doc = null;
    private final JPanel internalPanel;
    private final SingleThreadExecutor modificationExecutor= new SingleThreadExecutor();
    private volatile ModelNumber currentModel;

    public StructureTreePanel(JmolScriptHost scriptWriter) {
        setLayout(new BorderLayout());
        internalPanel = new JPanel();
        internalPanel.setLayout(new BorderLayout());

        structureTree = new StructureTree(scriptWriter, modificationExecutor);

        internalPanel.add(structureTree.getScrollPane(), BorderLayout.CENTER);
        internalPanel.add(getExpandCollapsePanel(), BorderLayout.SOUTH);
    }

    private JPanel getExpandCollapsePanel() {
        JPanel panel = new JPanel(new GridLayout(1, 2));
        panel.add(getExpandButton());
        panel.add(getCollapseButton());
        return panel;
    }

    private JButton getExpandButton() {
        JButton expandButton = new JButton("Expand All");
        // Keeps the button's natural width but fixes its height at 20 pixels.
        expandButton.setPreferredSize(new Dimension(expandButton.getPreferredSize().width, 20));
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                structureTree.expandAll(structureTree.getModel().getRoot());
            }
        });
        return expandButton;
    }

    private JButton getCollapseButton() {
        JButton collapseButton = new JButton("Collapse All");
        collapseButton.setPreferredSize(new Dimension(collapseButton.getPreferredSize().width, 20));
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                structureTree.collapseAll();
            }
        });
        return collapseButton;
    }

    public void setDocument(MolecularStructureDocument doc, ModelNumber currentModel, Map<Integer, Integer> offsets) {
        this.doc = doc;
        // Offsets and the document are set before setCurrentModel, because that call queues the
        // repopulation that reads them.
        structureTree.setModelOffsets(offsets);
        setCurrentModel(currentModel);
    }

    public void setCurrentModel(ModelNumber newModel) {
        currentModel = newModel;
        repopulate();
    }

    private void repopulate() {
        // The task reads doc and currentModel when it runs, not when submitted, so changes made
        // before it starts are the ones it uses.
        modificationExecutor.submit(new Runnable() {
            public void run() {
                ThreadUtilities.invokeNowOrWait(new Runnable() {
                    public void run() {
                        // Taken down first so the tree is not on screen while populate changes it
                        // off the event thread.
                        remove(internalPanel);
                    }
                });
                structureTree.populate(doc, currentModel);
                ThreadUtilities.invokeNowOrWait(new Runnable() {
                    public void run() {
                        // With no atom records the panel stays removed and the area is left empty.
                        if(structureTree.hasAtomRecords()) {
                            add(internalPanel, BorderLayout.CENTER);
                        }
                        revalidate();
                        repaint();
                    }
                });
            }
        });
    }
}
