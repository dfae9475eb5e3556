/*
 * Builds the interactive 3D view for one molecular structure document. A Jmol viewer renders into
 * a Swing panel and loads the document's structure inline. One script host, tied to that viewer
 * and to a status line, is shared by the control panel and the action provider. The structure and
 * its status line fill the centre, and the control panel sits to the east. Once laid out, the
 * control panel gets the document and a map of where each model's atoms start.
 */
package com.nordedex.plugins.jmol;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.geneious.publicapi.plugin.ActionProvider;
import com.nordedex.geneious.publicapi.plugin.DocumentViewer;
import com.nordedex.plugins.jmol.actions.JmolActionProvider;
import com.nordedex.plugins.jmol.controlpanel.ControlPanel;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolViewer;

/**
 * Shows a molecular structure in Jmol, with the control panel to the right of the structure and the status line
 * under it.
 */
class JmolDocumentViewer extends DocumentViewer {
    private final JPanel component = new JPanel(new BorderLayout());
    final JmolViewer viewer;
    private final JmolActionProvider actionProvider;

    JmolDocumentViewer(AnnotatedPluginDocument document) {
        // Painting is handed wholly to Jmol, so this panel reads the viewer field and relies on it
        // being assigned below before the panel is first painted.
        JPanel structurePanel = new JPanel() {
            public void paint(Graphics g) {
                viewer.renderScreenImage(g, getSize(), g.getClipBounds());
            }
        };
        viewer = JmolViewer.allocateViewer(structurePanel, new SmarterJmolAdapter());
        // The cast would fail for other document types; JmolDocumentViewerFactory only builds this
        // viewer for a MolecularStructureDocument.
        viewer.loadInline(((MolecularStructureDocument) document.getDocumentOrThrow(IllegalArgumentException.class)).getStructure());
        // A single space rather than empty text keeps the label's height, so the layout does not
        // jump when a status is first shown.
        JLabel statusLine = new JLabel(" ");
        JmolScriptHost scriptHost = new JmolScriptHost(viewer, statusLine);
        ControlPanel controlPanel = new ControlPanel(scriptHost);
        actionProvider = new JmolActionProvider(viewer, scriptHost, document);

        JPanel structureWithStatus = new JPanel(new BorderLayout());
        structureWithStatus.add(structurePanel, BorderLayout.CENTER);
        structureWithStatus.add(statusLine, BorderLayout.SOUTH);
        component.add(structureWithStatus, BorderLayout.CENTER);
        component.add(controlPanel, BorderLayout.EAST);

        // The model indices come from Jmol's loaded atom set, so this call must follow loadInline
        // above.
        controlPanel.setDocument(document, getModelIndices());
        actionProvider.documentChanged(document);
    }

    /**
     * @return the index of each model's first atom in Jmol's atom set, by model serial number
     */
    private Map<Integer, Integer> getModelIndices() {
        // Insertion order keeps models in Jmol's order. For example, models numbered 1 and 2 with
        // 100 and 80 atoms give {1=0, 2=100}. No models gives an empty map, and a repeated serial
        // number keeps the later model's start.
        Map<Integer, Integer> modelIndices = new LinkedHashMap<Integer, Integer>();
        int firstAtom = 0;
        for (int model = 0; model < viewer.getModelCount(); model++) {
            modelIndices.put(viewer.getModelNumber(model), firstAtom);
            firstAtom += viewer.getAtomCountInModel(model);
        }
        return modelIndices;
    }

    public JComponent getComponent() {
        return component;
    }

    public ActionProvider getActionProvider() {
        return actionProvider;
    }
}
