/*
 * Recomputes, on its own thread, the set of tree paths that matches the atoms a SelectionTracker
 * reports as selected. collectPaths walks the tree depth-first, numbering atoms within each model
 * through the shared atomCount and modelIndex fields, and replaces a parent's child paths with the
 * parent's own path when every child is covered. run then compares the result with the paths it
 * was given and passes it to the callback only if they differ. An interrupt at any node abandons
 * the work with no callback.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.utilities.ThreadUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Finds the minimal set of TreePaths that symbolise to the same selection.
 */
class SelectionPathFinder extends Thread {

    private final StructureTreeNode root;
    private final List<TreePath> originalPaths;
    private final SelectionTracker tracker;
    private final ResultCallback callback;

    // Common to all branches
    private int atomCount = 0;

    // Set at the model level. Resets the atom count when it encounters a new model.
    private int modelIndex = -1;

    interface ResultCallback {
        void onResult(StructureTreeNode root, List<TreePath> replacementPaths);
    }

    SelectionPathFinder(StructureTreeNode root, List<TreePath> originalPaths, SelectionTracker tracker, ResultCallback callback) {
        this.root = root;
        // Copied because run sorts this list in place.
        this.originalPaths = new ArrayList<TreePath>(originalPaths);
        this.tracker = tracker;
        this.callback = callback;
    }

    public void run() {
        final List<TreePath> selected;
        try {
            selected = new ArrayList<TreePath>(findSelectedPaths());
        } catch (InterruptedException e) {
            return;
        }
        // Both lists are sorted by their text form so the comparison ignores order; e.g. [B, A]
        // against [A, B] counts as equal and no callback runs.
        sortByPath(selected);
        sortByPath(originalPaths);
        if(!selected.equals(originalPaths)) {
            ThreadUtilities.invokeNowOrWait(new Runnable() {
                public void run() {
                    callback.onResult(root, selected);
                }
            });
        }
    }

    private static void sortByPath(List<TreePath> list) {
        Collections.sort(list, new Comparator<TreePath>() {
            public int compare(TreePath a, TreePath b) {
                return a.toString().compareTo(b.toString());
            }
        });
    }

    List<TreePath> findSelectedPaths() throws InterruptedException {
        // Reset so a repeated call numbers atoms from 1 again.
        atomCount = 0;
        return collectPaths(root);
    }

    private List<TreePath> collectPaths(StructureTreeNode node) throws InterruptedException {
        if (isInterrupted()) {
            throw new InterruptedException();
        }

        int numChildren = node.getChildCount();
        if (numChildren == 0) {
            if (node.level == Level.Atom) {
                atomCount++;
                // atomCount is this atom's 1-based position in depth-first order within the
                // current model, e.g. 3 for the model's third atom leaf.
                if (tracker.isAtomSelected(atomCount, modelIndex)) {
                    return Collections.singletonList(new TreePath(node.getPath()));
                } else {
                    return Collections.emptyList();
                }
            } else {
                return Collections.emptyList();
            }
        } else {
            // Reset before the children are visited so numbering restarts for each model; a root
            // whose children are not models stands in for the model and supplies its own getModel.
            if(node.level == Level.Model || isAllWithoutModels(node)) {
                atomCount = 0;
                modelIndex = node.getModel();
            }

            List<TreePath> results = new ArrayList<TreePath>();
            for (int i = 0; i < numChildren; i++) {
                StructureTreeNode child = (StructureTreeNode) node.getChildAt(i);
                results.addAll(collectPaths(child));
            }

            // Now we have a list of the paths beneath our feet.
            if (allChildrenContained(node, results)) {
                if(allChildrenSelected(node)) {
                    return results;
                } else {
                    return Collections.singletonList(new TreePath(node.getPath()));
                }
            } else {
                return results;
            }
        }
    }

    /**
     * Handle the case where no models are used (so not valid PDB but sent
     * to us anyway).
     */
    private boolean isAllWithoutModels(StructureTreeNode node) {
        if (node.level == Level.All) {
            if (node.getChildCount() > 0) {
                // Only the first child is inspected to decide whether the node holds models.
                if (((StructureTreeNode) node.getChildAt(0)).level != Level.Model) {
                    return true;
                }
            } else {
                // No children - no models.
                return true;
            }
        }
        return false;
    }

    private boolean allChildrenSelected(StructureTreeNode node) {
        int numChildren = node.getChildCount();
        // A childless node counts as not selected; children are compared with originalPaths, not
        // with the newly collected results.
        if (numChildren == 0) {
            return false;
        } else {
            for (int i = 0; i < numChildren; i++) {
                if (!isContained(node.getChildAt(i), originalPaths)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean isContained(TreeNode child, List<TreePath> paths) {
        return paths.contains(new TreePath(((StructureTreeNode) child).getPath()));
    }

    private static boolean allChildrenContained(StructureTreeNode node, List<TreePath> contained) {
        int numChildren = node.getChildCount();
        for (int i = 0; i < numChildren; i++) {
            StructureTreeNode child = (StructureTreeNode) node.getChildAt(i);
            if (!contained.contains(new TreePath(child.getPath()))) {
                return false;
            }
        }
        return true;
    }
}
