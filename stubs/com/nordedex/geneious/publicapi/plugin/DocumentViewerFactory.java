// Stand-in for the Geneious host: makes the viewers of one kind for the selected documents.
package com.nordedex.geneious.publicapi.plugin;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;

public abstract class DocumentViewerFactory {
    public abstract String getName();

    public abstract String getDescription();

    public abstract String getHelp();

    /** @return a viewer, or null where these documents are not for this factory */
    public abstract DocumentViewer createViewer(AnnotatedPluginDocument[] documents);
}
