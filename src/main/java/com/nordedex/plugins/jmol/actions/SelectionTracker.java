/*
 * Keeps a single flag, updated from each selection callback, that ScriptAction reads to decide
 * whether to run.
 */
package com.nordedex.plugins.jmol.actions;

import java.util.BitSet;

import org.jmol.api.JmolSelectionListener;

public class SelectionTracker implements JmolSelectionListener {

    //By default, assume nothing is selected
    private boolean selectionEmpty = true;

    public void selectionChanged(BitSet bitSet) {
        selectionEmpty = bitSet.isEmpty();
    }

    boolean isSelectionEmpty() {
        return selectionEmpty;
    }
}
