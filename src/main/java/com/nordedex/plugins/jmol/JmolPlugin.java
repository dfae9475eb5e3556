package com.nordedex.plugins.jmol;

import com.nordedex.geneious.publicapi.plugin.DocumentViewerFactory;
import com.nordedex.geneious.publicapi.plugin.GeneiousPlugin;

/**
 * The plug-in class that the host loads: it offers the Jmol 3D structure viewer.
 */
public class JmolPlugin extends GeneiousPlugin {
    public DocumentViewerFactory[] getDocumentViewerFactories() {
        return new DocumentViewerFactory[] { new JmolDocumentViewerFactory() };
    }
}
