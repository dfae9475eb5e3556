/*
 * Runs each Pro-only job through the viewer as the host shows it. Before each test the Pro licence
 * flag is switched on, a fresh ViewerFixture is opened on the sample structure and the test waits
 * for the structure tree to fill; after each test the flag is switched back off. The tests act
 * through tree selections, the model chooser, the Select button, the menus built from the action
 * provider and commands typed into the command box. They then check Jmol's state, the selection
 * the fixture records and the Swing controls that follow scripts. Every action goes through onEdt
 * or through fixture helpers that settle afterwards, so queued scripts and events are done before
 * each assertion.
 */
package com.nordedex.plugins.jmol;

import com.nordedex.geneious.publicapi.components.GButton;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.documents.DocumentField;
import com.nordedex.geneious.publicapi.implementations.structure.PdbDocument;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.controlpanel.structuretree.StructureTreePanel;

import java.awt.EventQueue;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.nordedex.plugins.jmol.ViewerFixture.atoms;
import static com.nordedex.plugins.jmol.ViewerFixture.onEdt;
import static com.nordedex.plugins.jmol.ViewerFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Pro-only jobs, each through the viewer as the host shows it */
public class ProJobsTest {
    private ViewerFixture fixture;
    private JTree tree;

    @Before
    public void openAsPro() throws Exception {
        // The flag is set before the fixture so the viewer is built as Pro. It is static, which is
        // why backToNotPro resets it; otherwise later tests that expect no Pro would see it on.
        License.setProVersion(true);
        fixture = new ViewerFixture();
        tree = fixture.find(JTree.class, null);
        // The tree is built after the viewer opens, so each test starts only once the root shows
        // its two chains.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return root().getChildCount() == 2;
            }
        });
    }

    @After
    public void backToNotPro() {
        License.setProVersion(false);
    }

    private TreeNode root() {
        return (TreeNode) tree.getModel().getRoot();
    }

    /**
     * All the nodes go into one setSelectionPaths call, so the tree reports a single selection
     * change. Settling afterwards lets the Jmol scripts that this change causes run to the end.
     */
    private void selectInTree(final TreeNode... nodes) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                TreePath[] paths = new TreePath[nodes.length];
                for (int i = 0; i < nodes.length; i++) {
                    paths[i] = new TreePath(((DefaultMutableTreeNode) nodes[i]).getPath());
                }
                tree.setSelectionPaths(paths);
                return null;
            }
        });
        fixture.settle();
    }

    private void waitForTreeSelection(final String... labels) throws Exception {
        // Passes once the tree's selected paths end in nodes with exactly these labels, in this
        // order and no others. The tree follows Jmol some time after a script, hence the polling.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                TreePath[] paths = tree.getSelectionPaths();
                boolean same = paths != null && paths.length == labels.length;
                for (int i = 0; same && i < labels.length; i++) {
                    same = labels[i].equals(paths[i].getLastPathComponent().toString());
                }
                return same;
            }
        });
    }

    /**
     * Index 0 of the chooser is All and index n is model n, as the model test's item check shows.
     */
    private void chooseModel(final int index) throws Exception {
        final JComboBox models = fixture.find(JComboBox.class, null);
        onEdt(new Callable<Object>() {
            public Object call() {
                models.setSelectedIndex(index);
                return null;
            }
        });
        fixture.settle();
    }

    @Test
    public void treeAndJmolSelectionsFollowEachOther() throws Exception {
        TreeNode chainA = root().getChildAt(0);
        // Selects residue 2 GLY and the first atom of 3 SER. SER's fifth atom has serial 14, so
        // its first atom has serial 10 and index 9, and GLY fills indices 5 to 8.
        selectInTree(chainA.getChildAt(1), chainA.getChildAt(2).getChildAt(0));
        assertEquals("2 GLY and atom 10 of model 1", atoms(5, 6, 7, 8, 9), fixture.selection());

        // A script that selects chain B of model 1 must end with the Chain B node selected in the
        // tree.
        fixture.viewer.script("select :B and */1");
        waitForTreeSelection("Chain B");
    }

    @Test
    public void theModelChooserMovesTheViewAndTheTreeAndFollowsModelScripts() throws Exception {
        final JComboBox models = fixture.find(JComboBox.class, null);
        assertEquals("[All, 1, 2]", "[" + models.getItemAt(0) + ", " + models.getItemAt(1) + ", " + models.getItemAt(2) + "]");
        // A one-element array lets the anonymous listener set a flag that the test reads later.
        // The |= keeps the flag true once any component is added off the event thread.
        final boolean[] addedOffTheEventThread = new boolean[1];
        fixture.find(StructureTreePanel.class, null).addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                addedOffTheEventThread[0] |= !EventQueue.isDispatchThread();
            }
        });
        // Choosing item 2 shows the second model, whose Jmol display index is 1 because Jmol
        // counts models from zero. The tree's root then becomes Model 2.
        chooseModel(2);
        assertEquals(1, fixture.viewer.getDisplayModelIndex());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Model 2".equals(root().toString());
            }
        });
        // With All chosen, the root becomes All and has one child per model.
        chooseModel(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "All".equals(root().toString()) && "Model 2".equals(root().getChildAt(1).toString());
            }
        });

        // A frame command typed by the user must move both the chooser and the tree back to model
        // 1.
        fixture.command("spin off;frame 1");
        assertEquals("1", models.getSelectedItem().toString());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Model 1".equals(root().toString());
            }
        });
        assertFalse("the tree's panel changes on the event thread", addedOffTheEventThread[0]);
    }

    @Test
    public void selectButtonSelectsWithinTheChosenModel() throws Exception {
        // Model 2 holds atom indices 30 to 59, so every oxygen found lies there. The inverse
        // covers the rest of model 2 only: its first set bit is 30, and the oxygen at 33 drops
        // out.
        chooseModel(2);
        GeneiousAction.SubMenu select = (GeneiousAction.SubMenu) fixture.find(GButton.class, "Select...").getAction();
        // item never reads the path's first entry, since it starts at depth 1 inside the menu that
        // the action creates.
        fixture.click(ViewerFixture.item(select.createMenu(), new String[] { "", "oxygen atoms" }, 1));
        assertEquals(atoms(33, 38, 42, 47, 52, 57, 59), fixture.selection());
        fixture.click(ViewerFixture.item(select.createMenu(), new String[] { "", "inverse" }, 1));
        assertEquals(30, fixture.selection().nextSetBit(0));
        assertFalse(fixture.selection().get(33));
    }

    @Test
    public void highlightCheckboxSetsHalosAndFollowsScripts() throws Exception {
        JCheckBox highlight = fixture.find(JCheckBox.class, "Highlight");
        // Checking Highlight turns selection halos on, and typing selectionHalos off must uncheck
        // the box as well as turn them off.
        fixture.click(highlight);
        assertTrue(fixture.viewer.getBooleanProperty("showSelections"));
        fixture.command("selectionHalos off");
        assertFalse(highlight.isSelected());
        assertFalse(fixture.viewer.getBooleanProperty("showSelections"));
    }

    @Test
    public void resetMenuResetsTheViewAndTheAppearance() throws Exception {
        String orientation = fixture.viewer.getProperty("String", "orientationInfo", "").toString();
        float radius = fixture.viewer.getAtomRadius(0);
        // After a rotation, Reset View must give back exactly the orientation string read when the
        // viewer opened.
        fixture.command("rotate x 90");
        fixture.click(fixture.menu("Reset", "Reset View"));
        assertEquals(orientation, fixture.viewer.getProperty("String", "orientationInfo", "").toString());

        // Reset Completely must undo the halos, the spacefill and the model change. Atom 0 gets
        // back its first radius, and the chooser returns to 1.
        fixture.command("selectionHalos on;spacefill 2.0;model 2");
        fixture.click(fixture.menu("Reset", "Reset Completely"));
        assertFalse(fixture.viewer.getBooleanProperty("showSelections"));
        assertEquals(radius, fixture.viewer.getAtomRadius(0), 0.001);
        assertEquals("1", fixture.find(JComboBox.class, null).getSelectedItem().toString());
        // Reset to Saved stays disabled until an appearance has been saved in the document.
        assertFalse("nothing saved yet", fixture.menu("Reset", "Reset to Saved").isEnabled());
    }

    @Test
    public void colorMenuColorsTheSelectionOrSaysNothingIsSelected() throws Exception {
        int nitrogen = fixture.viewer.getAtomArgb(0);
        fixture.command("select none");
        // The message goes to System.err, so the stream is captured for the click and put back in
        // finally, even if the click fails.
        PrintStream err = System.err;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        System.setErr(new PrintStream(messages, true));
        try {
            fixture.click(fixture.menu("Color", "Plain Colors", "Red"));
        } finally {
            System.setErr(err);
        }
        assertTrue(messages.toString().contains("Nothing is Selected: "));
        // With nothing selected, the menu only reports it and leaves atom 0's color unchanged.
        assertEquals(nitrogen, fixture.viewer.getAtomArgb(0));

        fixture.command("select :A");
        fixture.click(fixture.menu("Color", "Plain Colors", "Red"));
        // 0xffff0000 is opaque red in ARGB form.
        assertEquals(0xffff0000, fixture.viewer.getAtomArgb(0));
        assertEquals("chain B keeps its color", nitrogen, fixture.viewer.getAtomArgb(14));
        fixture.click(fixture.menu("Color", "Default (CPK)"));
        assertEquals(nitrogen, fixture.viewer.getAtomArgb(0));
    }

    @Test
    public void styleMenuStylesTheSelectionAndKeepsItsPassingSelectionsFromTheTree() throws Exception {
        // Chain A is selected first; the counter then records any tree selection event that the
        // style's scripts cause.
        selectInTree(root().getChildAt(0));
        final int[] treeEvents = { 0 };
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                treeEvents[0]++;
            }
        });
        float chainBRadius = fixture.viewer.getAtomRadius(14);
        // Spacefill applies to the selection only. Afterwards the tree has had no event and Jmol
        // still selects the 15 atoms of chain A, so the selections that the style's scripts pass
        // through never reach the tree.
        fixture.click(fixture.menu("Style", "Spacefill"));
        assertEquals(1.85, fixture.viewer.getAtomRadius(0), 0.001);
        assertEquals(1.95, fixture.viewer.getAtomRadius(1), 0.001);
        assertEquals(chainBRadius, fixture.viewer.getAtomRadius(14), 0.001);
        assertEquals(0, treeEvents[0]);
        assertEquals("chain A", 15, fixture.selection().cardinality());

        fixture.click(fixture.menu("Style", "Cartoon"));
        // Cartoon sets atom 0's radius to zero and puts cartoons in the state; Hidden takes the
        // cartoons away again.
        assertEquals(0, fixture.viewer.getAtomRadius(0), 0.001);
        assertTrue(fixture.viewer.getStateInfo().contains("Cartoon on"));
        fixture.click(fixture.menu("Style", "Hidden"));
        assertFalse(fixture.viewer.getStateInfo().contains("Cartoon on"));
    }

    @Test
    public void atomsMenuHidesAndSizesAtomsAndShowsHydrogens() throws Exception {
        fixture.click(fixture.menu("Atoms", "Hide atoms"));
        assertEquals(0, fixture.viewer.getAtomRadius(0), 0.001);
        fixture.click(fixture.menu("Atoms", "Set atom size", "50%"));
        // The expected radius is half the radius that spacefill gives atom 0 in the style test.
        assertEquals(0.5 * 1.85, fixture.viewer.getAtomRadius(0), 0.001);
        fixture.click(fixture.menu("Atoms", "Hide hydrogen atoms"));
        assertFalse(fixture.viewer.getShowHydrogens());
        fixture.click(fixture.menu("Atoms", "Show hydrogen atoms"));
        assertTrue(fixture.viewer.getShowHydrogens());
    }

    @Test
    public void bondsMenuHidesAndSizesBonds() throws Exception {
        fixture.click(fixture.menu("Bonds", "Hide bonds"));
        // Bond changes are checked through the wireframe and ssbonds commands found in Jmol's
        // state script.
        assertTrue(fixture.viewer.getStateInfo().contains("wireframe 0.0;"));
        fixture.click(fixture.menu("Bonds", "Set bond size", "50%"));
        assertTrue(fixture.viewer.getStateInfo().contains("wireframe 0.2;"));
        fixture.click(fixture.menu("Bonds", "Set disulfide bond size", "20%"));
        assertTrue(fixture.viewer.getStateInfo().contains("ssbonds"));
    }

    @Test
    public void effectsTogglesRunTheirScriptsAndFollowScriptsOneStereoAtATime() throws Exception {
        AbstractButton spin = fixture.menu("Effects", "Spin");
        fixture.click(spin);
        assertTrue(fixture.viewer.getBooleanProperty("spinOn"));
        // A typed spin off must stop the spin and also clear the Spin toggle's selected state.
        fixture.command("spin off");
        assertFalse(fixture.viewer.getBooleanProperty("spinOn"));
        assertEquals(Boolean.FALSE, spin.getAction().getValue(Action.SELECTED_KEY));

        AbstractButton redBlue = fixture.menu("Effects", "Stereo red/blue");
        fixture.click(redBlue);
        assertTrue(fixture.viewer.getStateInfo().contains("stereo REDBLUE"));
        // Choosing plain Stereo must clear the red/blue toggle, because only one stereo mode is on
        // at a time.
        fixture.click(fixture.menu("Effects", "Stereo"));
        assertEquals(Boolean.FALSE, redBlue.getAction().getValue(Action.SELECTED_KEY));
    }

    @Test
    public void saveKeepsTheAppearanceInTheDocumentAndResetToSavedBringsItBack() throws Exception {
        GeneiousAction save = fixture.documentViewer.getActionProvider().getSaveAction();
        // A button is built on the save action, as the host would show it.
        new JButton(save);
        fixture.click(fixture.menu("Style", "Spacefill"));
        // Any change to the appearance enables Save.
        assertTrue(save.isEnabled());
        onEdt(new Callable<Object>() {
            public Object call() {
                // Save runs on the event thread and is given no event object.
                fixture.documentViewer.getActionProvider().getSaveAction().actionPerformed(null);
                return null;
            }
        });
        // Saving puts the state in the document's additional XML under state. It names the
        // spacefill style and holds no ATOM records of the structure.
        String state = fixture.document.getAdditionalXml("state", true).getText();
        assertTrue(state.contains("Spacefill"));
        assertFalse("the structure itself is not kept", state.contains("ATOM "));
        fixture.click(fixture.menu("Style", "Wireframe"));
        // Reset to Saved replaces the wireframe with the saved spacefill, so atom 0 is back at
        // 1.85.
        fixture.click(fixture.menu("Reset", "Reset to Saved"));
        assertEquals(1.85, fixture.viewer.getAtomRadius(0), 0.001);

        // This document keeps the same state text in a string field called State. Opening it moves
        // the text into the additional XML, clears the field and applies the state to the view.
        AnnotatedPluginDocument older = new AnnotatedPluginDocument(new PdbDocument(ViewerFixture.samplePdb()));
        DocumentField stateField = DocumentField.createStringField("State", "", "state");
        older.setFieldValue(stateField, state);
        ViewerFixture reopened = new ViewerFixture(older);
        assertNull(older.getFieldValue(stateField));
        assertEquals(state, older.getAdditionalXml("state", true).getText());
        assertEquals("opening brings the saved state back", 1.85, reopened.viewer.getAtomRadius(0), 0.001);
    }
}
