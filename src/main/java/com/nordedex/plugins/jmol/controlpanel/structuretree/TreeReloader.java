/*
 * A task submitted to the modification executor. It reloads the tree's model through
 * ThreadUtilities.invokeNowOrWait, with the tree's reloading flag set so the selection events the
 * reload causes are not sent to Jmol.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.utilities.ThreadUtilities;

import javax.swing.tree.DefaultTreeModel;

class TreeReloader implements Runnable {
    final StructureTree tree;

    TreeReloader(StructureTree tree) {
        this.tree = tree;
    }

    public void run() {
        ThreadUtilities.invokeNowOrWait(new Runnable() {
            public void run() {
                tree.reloading = true;
                ((DefaultTreeModel) tree.getModel()).reload();
                tree.reloading = false;
            }
        });
    }
}
