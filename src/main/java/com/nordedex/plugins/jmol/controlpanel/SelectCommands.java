/*
 * Pairs menu labels with Jmol select commands and offers fixed groups of them. An instance wraps
 * one label-to-command map or merges several, and callers look commands up by label. The constants
 * group labels into general, element, molecule type and secondary structure sections, and every
 * label in them starts with "select ".
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.common.MapUtilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SelectCommands {
    /** human-readable key, selection command value pairs. Not null */
    protected final Map<String, String> entries;

    /**
     * Keeps the given map itself, so later changes to that map show through here.
     */
    public SelectCommands(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * Copies the delegates in argument order into an insertion-ordered map; a label seen again
     * takes the later command but keeps its first position.
     */
    public SelectCommands(SelectCommands... delegates) {
        entries = new LinkedHashMap<String, String>();
        for(SelectCommands delegate : delegates) {
            entries.putAll(delegate.entries);
        }
    }

    /**
     * A live view of the keys, in the map's own order.
     */
    public Set<String> getLabels() {
        return entries.keySet();
    }

    public boolean hasValue(String command) {
        return entries.containsValue(command);
    }

    public boolean hasKey(String label) {
        return entries.containsKey(label);
    }

    public String getCommand(String label) {
        return entries.get(label);
    }

    /**
     * The elemno values are atomic numbers, such as 6 for carbon and 16 for sulfur; COMBINED
     * leaves out GENERAL.
     */
    public static final Map<String, String>

            GENERAL = MapUtilities.merge(MapUtilities.singleEntry("select all", "select all"), MapUtilities.singleEntry("select inverse", "select not selected")),
            ATOM_TYPES = MapUtilities.merge(
                    MapUtilities.singleEntry("select hydrogen atoms", "select elemno=1"),
                    MapUtilities.singleEntry("select carbon atoms", "select elemno=6"),
                    MapUtilities.singleEntry("select nitrogen atoms", "select elemno=7"),
                    MapUtilities.singleEntry("select oxygen atoms", "select elemno=8"),
                    MapUtilities.singleEntry("select phosphorus atoms", "select elemno=15"),
                    MapUtilities.singleEntry("select sulfur atoms", "select elemno=16")
            ),
            MOLECULE_TYPES = MapUtilities.merge(
                    MapUtilities.singleEntry("select amino acids", "select amino"),
                    MapUtilities.singleEntry("select nucleotides", "select nucleic"),
                    MapUtilities.singleEntry("select water", "select water"),
                    MapUtilities.singleEntry("select heterogeneous", "select hetero")
            ),
            SECONDARY_STRUCTURE = MapUtilities.merge(
                    MapUtilities.singleEntry("select alpha helices", "select helix"),
                    MapUtilities.singleEntry("select beta sheets", "select sheet"),
                    MapUtilities.singleEntry("select turns", "select turn")
            ),
            COMBINED = MapUtilities.merge(ATOM_TYPES, MOLECULE_TYPES, SECONDARY_STRUCTURE);
}
