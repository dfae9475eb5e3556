// Stand-in for the Geneious host: an icon set.
package com.nordedex.geneious.publicapi.plugin;

import javax.swing.Icon;

public class Icons {
    private final Icon icon16;

    public Icons(Icon icon16) {
        this.icon16 = icon16;
    }

    public Icon getIcon16() {
        return icon16;
    }
}
