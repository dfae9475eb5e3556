// Stand-in for the Geneious host: its standard icons, blank like the rest of its art here.
package com.nordedex.geneious.publicapi.utilities;

import com.nordedex.geneious.publicapi.plugin.Icons;

public enum StandardIcons {
    save;

    public Icons getIcons() {
        return IconUtilities.getIcons(name());
    }
}
