// Stand-in for the Geneious host: what a document viewer gives the host for its menus and its Save button.
package com.nordedex.geneious.publicapi.plugin;

import java.util.List;

public abstract class ActionProvider {
    public abstract List<GeneiousAction> getOtherActions();

    public abstract GeneiousAction getSaveAction();
}
