/*
 * Iterates the tree's selected nodes in the order getSelectionPaths gives them, skipping any path
 * whose direct parent path is also selected. It keeps one path of lookahead, so peekNode can show
 * the next node without advancing.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

class SelectedPathIterator implements Iterator<StructureTreeNode> {
    private final Iterator<TreePath> pathIterator;
    private final List<TreePath> selectedPaths;
    private TreePath nextPath;

    SelectedPathIterator(StructureTree structureTree) {
        TreePath[] selectionPathsArr = structureTree.getSelectionPaths();
        // With no selection every field stays null and hasNext is false at once, so findNextPath
        // is never reached with a null iterator.
        if (selectionPathsArr == null) {
            pathIterator = null;
            selectedPaths = null;
            nextPath = null;
        } else {
            selectedPaths = Arrays.asList(selectionPathsArr);
            pathIterator = selectedPaths.iterator();
            nextPath = findNextPath();
        }
    }

    private TreePath findNextPath() {
        while(pathIterator.hasNext()) {
            TreePath nextPath = pathIterator.next();
            // Only the immediate parent is checked; selecting a chain and one of its atoms, but
            // not the atom's residue, yields both.
            if(!selectedPaths.contains(nextPath.getParentPath())) {
                return nextPath;
            }
        }
        return null;
    }

    public boolean hasNext() {
        return nextPath != null;
    }

    StructureTreeNode peekNode() {
        return nextPath == null ? null : toNode(nextPath);
    }

    private StructureTreeNode toNode(TreePath path) {
        return (StructureTreeNode)path.getPathComponent(path.getPathCount() - 1);
    }

    public StructureTreeNode next() {
        if(nextPath == null) {
            throw new IllegalStateException("No next");
        }
        TreePath last = nextPath;
        // Advances before returning, so hasNext and peekNode already describe the following node.
        nextPath = findNextPath();
        return toNode(last);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
