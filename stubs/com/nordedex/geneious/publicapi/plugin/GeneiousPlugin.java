// Stand-in for the Geneious host: the class that the host loads from a plug-in.
package com.nordedex.geneious.publicapi.plugin;

public abstract class GeneiousPlugin {
    public abstract DocumentViewerFactory[] getDocumentViewerFactories();
}
