/*
 * Offers the "3D Structure" viewer and builds a Jmol view only for a selection of exactly one
 * molecular structure document.
 */
package com.nordedex.plugins.jmol;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentViewer;
import com.nordedex.geneious.publicapi.plugin.DocumentViewerFactory;

class JmolDocumentViewerFactory extends DocumentViewerFactory {
    public String getName() {
        return "3D Structure";
    }

    public String getDescription() {
        return "An interactive three dimensional view of a molecular structure";
    }

    public String getHelp() {
        return JmolHelpText.buildHelpText();
    }

    public DocumentViewer createViewer(AnnotatedPluginDocument[] documents) {
        // Returning null declines the selection, and this type check guards the cast in
        // JmolDocumentViewer's constructor.
        if (documents.length != 1 || !(documents[0].getDocumentOrThrow(IllegalArgumentException.class) instanceof MolecularStructureDocument)) {
            return null;
        }
        return new JmolDocumentViewer(documents[0]);
    }
}
