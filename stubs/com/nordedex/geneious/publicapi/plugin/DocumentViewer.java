// Stand-in for the Geneious host: a viewer whose component the host shows, with the actions it provides.
package com.nordedex.geneious.publicapi.plugin;

import javax.swing.JComponent;

public abstract class DocumentViewer {
    public abstract JComponent getComponent();

    public abstract ActionProvider getActionProvider();
}
