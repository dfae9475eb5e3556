/*
 * Builds the structure tree from PDB coordinate records, turning each ATOM line into chain,
 * residue and atom nodes. It remembers the latest node added at each level, so consecutive records
 * from the same chain or residue reuse that node. New nodes hang under the current chain or
 * residue, or under the root when there is none yet. HETATM and the other recognised record lines
 * are read past without adding nodes.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.PdbAtomParser;

class StructureTreeBuilder {
    private final StructureTreeNode rootNode;

    StructureTreeBuilder(StructureTreeNode rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Starts with a line the caller has already read. It stops at end of input or at the first
     * line without a record prefix, which by then has been taken from the reader.
     */
    void parseRecords(String nextLine, BufferedReader reader) throws IOException {
        String line = nextLine;
        while (line != null && isRecordLine(line)) {
            if (line.startsWith("ATOM")) {
                addAtom(line);
            }
            line = reader.readLine();
        }

    }

    private static final String[] recordPrefixes = {"ATOM", "TER", "ANISOU", "SIGATM", "SIGUIJ", "HETATM"};

    private static boolean isRecordLine(String line) {
        for(String prefix : recordPrefixes) {
            if(line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries are only overwritten by attach, never cleared, so a new chain keeps the previous
     * residue as the one new atoms are compared with.
     */
    private final Map<Level, StructureTreeNode> lastNodeByLevel = new HashMap<Level, StructureTreeNode>();

    private void addAtom(String line) {
        PdbAtomParser.AtomRecord atom = PdbAtomParser.parse(line);
        addChain(atom);
        addResidue(atom);
        addAtomNode(atom);
    }

    private boolean chainIdIsNumeric() {
        StructureTreeNode lastChain = lastNodeByLevel.get(Level.Chain);
        // Judged by the first character of the current chain's index; the flag is handed to
        // forResidue.
        return lastChain != null && Character.isDigit(lastChain.index.charAt(0));
    }

    private void addChain(PdbAtomParser.AtomRecord atom) {
        // An atom with a null chainId adds no chain, and its residue then goes under the last
        // chain seen, or under the root if there is none.
        if (!hasNoChainId(atom) && isNewChain(atom)) {
            attach(StructureTreeNode.forChain(atom), rootNode);
        }
    }

    private boolean hasNoChainId(PdbAtomParser.AtomRecord atom) {
        return atom.chainId == null;
    }

    private boolean isNewChain(PdbAtomParser.AtomRecord atom) {
        StructureTreeNode lastChain = lastNodeByLevel.get(Level.Chain);
        return lastChain == null || !lastChain.sameAs(atom);
    }

    private void addResidue(PdbAtomParser.AtomRecord atom) {
        if (isNewResidue(atom)) {
            attach(StructureTreeNode.forResidue(atom, chainIdIsNumeric()), currentChainOrRoot());
        }
    }

    private boolean isNewResidue(PdbAtomParser.AtomRecord atom) {
        StructureTreeNode lastResidue = lastNodeByLevel.get(Level.Residue);
        return lastResidue == null || !lastResidue.sameAs(atom);
    }

    private void addAtomNode(PdbAtomParser.AtomRecord atom) {
        attach(StructureTreeNode.forAtom(atom), currentResidueOrRoot());
    }

    private StructureTreeNode currentResidueOrRoot() {
        StructureTreeNode currentResidue = lastNodeByLevel.get(Level.Residue);
        if (currentResidue == null) {
            return rootNode;
        } else {
            return currentResidue;
        }
    }

    private void attach(StructureTreeNode node, StructureTreeNode parent) {
        parent.add(node);
        // Later sameAs checks and parent lookups read this map, so every new node must pass
        // through attach.
        lastNodeByLevel.put(node.level, node);
    }

    private StructureTreeNode currentChainOrRoot() {
        StructureTreeNode curChain = lastNodeByLevel.get(Level.Chain);
        if (curChain == null) {
            return rootNode;
        } else {
            return curChain;
        }
    }


}
