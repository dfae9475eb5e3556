/*
 * Builds a StructureTree from PDB text on a SingleThreadExecutor and checks three things. The
 * first is the nodes made for one chosen model or for all models. The second is the Jmol select
 * script made from selected tree paths. The third is the tree paths found for a Jmol atom
 * selection, given per-model atom offsets. Tests wait for a reload by queueing an empty task on
 * the same executor and waiting on its future. The last test shows that a queued task is dropped
 * when a later task of the same class is queued.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.implementations.structure.PdbDocument;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.ViewerFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JLabel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jmol.adapter.smarter.SmarterJmolAdapter;
import org.jmol.api.JmolViewer;
import org.junit.Test;

import static com.nordedex.plugins.jmol.ViewerFixture.atoms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** How the tree is built from a PDB text, and how its selection and Jmol's are turned into each other */
public class StructureTreeRulesTest {
    /**
     * Two water residues, 101 and 102. Column 22, the chain column, holds "1", so unchanged they
     * fall under chain 1, and the tests change that column to blank it.
     */
    private static final String CHAINLESS_WATERS = ""
            + "ATOM      1  O   HOH 1 101       4.000   2.500  -3.000  1.00  0.00           O\n"
            + "ATOM      2  H1  HOH 1 101       4.500   3.200  -3.000  1.00  0.00           H\n"
            + "ATOM      3  O   HOH 1 102       6.000   2.500  -3.000  1.00  0.00           O\n";

    /**
     * JUnit creates a new instance for each test method, so each test gets its own viewer,
     * executor and tree.
     */
    private final JmolScriptHost host = new JmolScriptHost(JmolViewer.allocateViewer(null, new SmarterJmolAdapter()), new JLabel());
    private final SingleThreadExecutor executor = new SingleThreadExecutor();
    private final StructureTree tree = new StructureTree(host, executor);

    /** Fills the tree and waits for its reload */
    private StructureTreeNode populate(String pdb, ModelNumber model) throws Exception {
        tree.populate(new PdbDocument(pdb), model);
        // The single worker reaches this empty task only after the tasks queued before it, so its
        // future returning means the tree's earlier work on this executor is done.
        executor.submit(new Runnable() {
            public void run() {
            }
        }).get();
        return (StructureTreeNode) tree.getModel().getRoot();
    }

    /**
     * Lists each direct child's toString in order, as "[a, b]".
     */
    private static String children(TreeNode node) {
        List<String> children = new ArrayList<String>();
        for (int i = 0; i < node.getChildCount(); i++) {
            children.add(node.getChildAt(i).toString());
        }
        return children.toString();
    }

    /**
     * Walks down by child index, so (root, 0, 2, 1) is the second child of the third child of the
     * first child; with no indices it gives the root's own path.
     */
    private static TreePath path(TreeNode root, int... indices) {
        StructureTreeNode node = (StructureTreeNode) root;
        for (int index : indices) {
            node = (StructureTreeNode) node.getChildAt(index);
        }
        return new TreePath(node.getPath());
    }

    private String selectionScript(TreePath... paths) {
        // JTree.setSelectionPaths replaces the earlier selection, so each call builds a script
        // from these paths alone; an empty array clears it.
        tree.setSelectionPaths(paths);
        return SelectionScriptBuilder.buildSelectionScript(tree);
    }

    @Test
    public void buildsTheShownModelAllModelsOrNothingForALineThatDoesNotParse() throws Exception {
        String sample = ViewerFixture.samplePdb();
        StructureTreeNode root = populate(sample, ModelNumber.ALL);
        // With all models shown, the root is "All" and its children are the models; Model 2 in
        // turn holds chains A and B.
        assertEquals("All [Model 1, Model 2]", root + " " + children(root));
        assertEquals("[Chain A, Chain B]", children(root.getChildAt(1)));

        root = populate(sample, ModelNumber.of(2));
        assertEquals("Model 2 [Chain A, Chain B]", root + " " + children(root));
        // For one model, the root is that model and its chains hang from it directly.
        assertEquals("[1 LYS, 2 VAL, 3 CYS]", children(root.getChildAt(1)));
        // Atom nodes show serial, atom name and element in brackets; the second residue of chain A
        // holds serials 6 to 9.
        assertEquals("[6 N (N), 7 CA (C), 8 C (C), 9 O (O)]", children(root.getChildAt(0).getChildAt(1)));

        // A model that the sample does not contain gives a root with no children.
        assertFalse(populate(sample, ModelNumber.of(3)).getChildCount() > 0);
        // With the chain column blanked, there is no chain level, and the residues hang from the
        // root.
        assertEquals("[101 HOH, 102 HOH]", children(populate(CHAINLESS_WATERS.replace(" 1 1", "   1"), ModelNumber.of(1))));
        // A serial that is not a number leaves the root with no children at all, not just without
        // that one atom.
        assertEquals("[]", children(populate(CHAINLESS_WATERS.replace("ATOM      3", "ATOM     xx"), ModelNumber.of(1))));
    }

    @Test
    public void treeSelectionsBecomeJmolSelectScripts() throws Exception {
        TreeNode root = populate(ViewerFixture.samplePdb(), ModelNumber.of(1));
        assertEquals("select none", selectionScript());
        // Selecting the root of a one-model tree selects everything, without any model filter.
        assertEquals("select (all)", selectionScript(path(root)));
        assertEquals("select (within(chain,:B) and */1)", selectionScript(path(root, 1)));
        // Two neighbouring residues of one chain merge into a single resno range.
        assertEquals("select (resno>=1 and resno<=2 and within(chain,:A) and */1)", selectionScript(path(root, 0, 0), path(root, 0, 1)));
        // Selections in different chains become separate bracketed clauses joined by "or".
        assertEquals("select (atomno=10 and resno=3 and within(chain,:A) and */1) or (resno=1 and within(chain,:B) and */1)",
                selectionScript(path(root, 0, 2, 0), path(root, 1, 0)));
        // Atoms 10 and 11 of residue 3 merge into one atomno range, just as the residues do.
        assertEquals("select (atomno>=10 and atomno<=11 and resno=3 and within(chain,:A) and */1)", selectionScript(path(root, 0, 2, 0), path(root, 0, 2, 1)));

        root = populate(ViewerFixture.samplePdb(), ModelNumber.ALL);
        assertEquals("select (*/2)", selectionScript(path(root, 1)));
        root = populate(CHAINLESS_WATERS, ModelNumber.of(1));
        // Unchanged, the waters carry "1" in the chain column, so the script names chain ":1".
        assertEquals("select (atomno>=1 and atomno<=2 and resno=101 and within(chain,:1) and */1)", selectionScript(path(root, 0, 0)));
    }

    private List<TreePath> selectedPaths(TreeNode root, List<TreePath> shown, Map<Integer, Integer> offsets, BitSet jmolSelection) throws Exception {
        SelectionTracker tracker = new SelectionTracker();
        tracker.setOffsets(offsets);
        tracker.selectionChanged(jmolSelection);
        // The last constructor argument is passed as null in these tests.
        return new SelectionPathFinder((StructureTreeNode) root, shown, tracker, null).findSelectedPaths();
    }

    @Test
    public void jmolSelectionsBecomeTheFewestTreePathsInTheShownModel() throws Exception {
        Map<Integer, Integer> offsets = new HashMap<Integer, Integer>();
        offsets.put(1, 0);
        // Model 1's atoms start at Jmol index 0 and model 2's at index 30, so index = serial - 1 +
        // offset. For example, serial 6 of model 1 is index 5 and serial 15 of model 2 is index
        // 44.
        offsets.put(2, 30);
        List<TreePath> none = new ArrayList<TreePath>();
        TreeNode root = populate(ViewerFixture.samplePdb(), ModelNumber.of(1));
        // Indices 5 to 8 are all four atoms of chain A's second residue, so only that residue's
        // path comes back. Index 35 lies in model 2 and is left out while model 1 is shown.
        assertEquals(Arrays.asList(path(root, 0, 1)), selectedPaths(root, none, offsets, atoms(5, 6, 7, 8, 35)));
        // Only two of the residue's four atoms give two atom paths, not the residue path.
        assertEquals(Arrays.asList(path(root, 0, 1, 0), path(root, 0, 1, 1)), selectedPaths(root, none, offsets, atoms(5, 6)));
        List<TreePath> residues = Arrays.asList(path(root, 0, 0), path(root, 0, 1), path(root, 0, 2));
        // Indices 0 to 13 cover chain A, yet the residue paths already shown are returned as they
        // are, rather than one chain path.
        assertEquals("a shown selection of every child stays", residues, selectedPaths(root, residues, offsets, atoms(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)));

        root = populate(ViewerFixture.samplePdb(), ModelNumber.of(2));
        // Indices 44 to 58 are serials 15 to 29 of model 2, which make up chain B, so the single
        // chain path is returned.
        assertEquals(Arrays.asList(path(root, 1)), selectedPaths(root, none, offsets, atoms(44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58)));
    }

    @Test
    public void aQueuedTaskGivesWayToALaterOneOfTheSameClass() throws Exception {
        // Holds the single worker, so the two later tasks are both waiting in the queue at once.
        final CountDownLatch busy = new CountDownLatch(1);
        executor.submit(new Runnable() {
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                }
            }
        });
        final List<Integer> ran = new CopyOnWriteArrayList<Integer>();
        for (int i = 1; i <= 2; i++) {
            final int task = i;
            // Both tasks are instances of one anonymous class, because the class is declared once
            // inside the loop.
            executor.submit(new Runnable() {
                public void run() {
                    ran.add(task);
                }
            });
        }
        busy.countDown();
        // Releasing the worker, then waiting through populate, lets the queue drain before the
        // check. Only task 2 ran, so task 1 gave way to it.
        populate(ViewerFixture.samplePdb(), ModelNumber.of(1));
        assertEquals(Arrays.asList(2), ran);
    }
}
