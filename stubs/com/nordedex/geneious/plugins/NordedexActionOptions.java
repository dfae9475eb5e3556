// Stand-in for the Geneious host: action options with a place in the menu, which this stand-in does not sort by.
package com.nordedex.geneious.plugins;

import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.geneious.publicapi.plugin.Icons;

public class NordedexActionOptions extends GeneiousActionOptions {
    public NordedexActionOptions(String name, String description, Icons icons, double menuPosition) {
        super(name, description, icons);
    }
}
