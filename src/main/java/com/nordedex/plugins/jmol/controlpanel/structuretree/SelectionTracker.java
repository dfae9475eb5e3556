/*
 * Keeps a copy of the latest Jmol atom selection and answers per-model queries by turning an
 * atom's 1-based position within a model into a global bit index, using a table of per-model
 * offsets. A listener is told only when the selection really changes, and only while notification
 * is enabled.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jmol.api.JmolSelectionListener;
import org.virion.jam.util.SimpleListener;

public class SelectionTracker implements JmolSelectionListener {
    private BitSet selection;
    private Map<Integer, Integer> offsets;
    private SimpleListener listener = null;
    private boolean notifyEnabled = true;

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;

    }

    public SelectionTracker() {
        offsets = new LinkedHashMap<Integer, Integer>();
        // The default maps model 1 to offset 0, so a single-model structure works without
        // setOffsets.
        offsets.put(1, 0);
    }

    public void setListener(SimpleListener listener) {
        this.listener = listener;
    }


    public void setOffsets(Map<Integer, Integer> offsets) {
        this.offsets = offsets;
    }

    public void selectionChanged(BitSet set) {
        if(!set.equals(selection)) {
            // A clone is stored so later changes to the caller's BitSet cannot alter the snapshot
            // that the next equals check compares against.
            selection = (BitSet)set.clone();
            if(listener != null && notifyEnabled) {
                listener.objectChanged();
            }
        }
    }

    boolean isAtomSelected(int atomCount, int modelIndex) {
        Integer offset = offsets.get(modelIndex);
        // For example, with offset 120 for model 2, atomCount 5 reads bit 124; before any
        // selection arrives, every query returns false.
        return selection != null && selection.get(atomCount - 1 + offset);
    }

}
