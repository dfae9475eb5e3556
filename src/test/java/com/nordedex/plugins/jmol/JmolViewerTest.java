/*
 * Checks the viewer as a user without Pro sees it. Each test builds a fresh ViewerFixture on the
 * sample structure and touches Swing components only inside onEdt, so they change on the event
 * thread. Where a test needs the structure tree, it first waits with waitUntil for the tree to
 * fill. The first test paints the Jmol panel off screen and drags across it, and the tree test
 * expands and collapses the tree through its buttons. The gate test checks that the Pro-only
 * actions and controls are disabled and that a tree selection leaves Jmol's selection as it was.
 */
package com.nordedex.plugins.jmol;

import com.nordedex.components.HistorySearchField;
import com.nordedex.geneious.publicapi.components.GButton;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import static com.nordedex.plugins.jmol.ViewerFixture.onEdt;
import static com.nordedex.plugins.jmol.ViewerFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs that run without Pro: opening a structure, the help, the structure tree and the Pro gate */
public class JmolViewerTest {

    @Test
    public void opensTheStructureInAJmolViewThatTheMouseRotates() throws Exception {
        final ViewerFixture fixture = new ViewerFixture();
        // The sample file's two models of 30 atoms each are both loaded, giving 60.
        assertEquals(60, fixture.viewer.getAtomCount());
        // The factory answers null for a document that holds no structure, so no viewer is made
        // for it.
        assertNull(fixture.factory.createViewer(new AnnotatedPluginDocument[] { new AnnotatedPluginDocument("not a structure") }));

        final JPanel panel = (JPanel) fixture.viewer.getDisplay();
        BufferedImage image = onEdt(new Callable<BufferedImage>() {
            public BufferedImage call() {
                // The panel gets a size before it is painted, so the paint covers the whole 200 by
                // 200 image.
                panel.setSize(200, 200);
                BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setClip(0, 0, 200, 200);
                panel.paint(graphics);
                return image;
            }
        });
        // Counts the pixels whose red, green and blue are not all zero. The mask drops the alpha
        // byte, and a TYPE_INT_RGB image starts black, so a pixel left untouched counts as not
        // drawn.
        int drawn = 0;
        for (int pixel : image.getRGB(0, 0, 200, 200, null, 0, 200)) {
            drawn += (pixel & 0xffffff) == 0 ? 0 : 1;
        }
        assertTrue("the molecule is drawn", drawn > 0);

        // The orientation is read before and after a drag from (100,100) to (140,120) with button
        // 1 held. The release carries no button mask because the button is up by then.
        String before = orientation(fixture);
        onEdt(new Callable<Object>() {
            public Object call() {
                long time = System.currentTimeMillis();
                int down = InputEvent.BUTTON1_DOWN_MASK;
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, time, down, 100, 100, 1, false, MouseEvent.BUTTON1));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, time + 50, down, 140, 120, 1, false, MouseEvent.BUTTON1));
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, time + 100, 0, 140, 120, 1, false, MouseEvent.BUTTON1));
                return null;
            }
        });
        assertNotEquals(before, orientation(fixture));
    }

    private static String orientation(ViewerFixture fixture) throws Exception {
        // Settling first lets Jmol finish its queued scripts and lets the event thread run, so the
        // string shows any rotation just applied.
        fixture.settle();
        return fixture.viewer.getProperty("String", "orientationInfo", "").toString();
    }

    @Test
    public void theFactorysHelpIsTheViewerHelpText() {
        assertEquals(JmolHelpText.buildHelpText(), new JmolPlugin().getDocumentViewerFactories()[0].getHelp());
    }

    @Test
    public void theTreeShowsChainsResiduesAndAtomsOfTheModelAndExpandsAndCollapses() throws Exception {
        final ViewerFixture fixture = new ViewerFixture();
        final JTree tree = fixture.find(JTree.class, null);
        final TreeNode root = (TreeNode) tree.getModel().getRoot();
        // The tree fills in after the viewer opens, so the test polls until the root shows both
        // chains.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return root.getChildCount() == 2;
            }
        });
        assertEquals("Model 1", root.toString());
        assertEquals("Chain B", root.getChildAt(1).toString());
        // The serine's fifth child is atom serial 14, a CB. A residue label is number and name; an
        // atom label is serial, atom name and element.
        TreeNode serine = root.getChildAt(0).getChildAt(2);
        assertEquals("3 SER", serine.toString());
        assertEquals("14 CB (C)", serine.getChildAt(4).toString());
        assertNotNull(tree.getCellRenderer().getTreeCellRendererComponent(tree, serine, false, false, false, 0, false));

        fixture.click(fixture.find(JButton.class, "Expand All"));
        // The expected count adds up the rows for the root, the chains, the residues and the atoms
        // once every node is expanded.
        assertEquals(1 + 2 + 6 + 29, tree.getRowCount());
        fixture.click(fixture.find(JButton.class, "Collapse All"));
        // After collapsing, the root is still shown open with its two chains, so three rows remain
        // and the root is the selected node.
        assertEquals(3, tree.getRowCount());
        assertEquals(root, tree.getSelectionPath().getLastPathComponent());
    }

    @Test
    public void withoutProTheProOnlyControlsAreDisabledAndMarked() throws Exception {
        final ViewerFixture fixture = new ViewerFixture();
        for (GeneiousAction action : fixture.documentViewer.getActionProvider().getOtherActions()) {
            // Every submenu action here is a Pro-only menu, so its name carries the marker and it
            // is disabled.
            if (action instanceof GeneiousAction.SubMenu) {
                assertTrue(action.getValue(Action.NAME).toString().endsWith(" (Pro only)"));
                assertFalse(action.isEnabled());
            }
        }
        final GeneiousAction save = fixture.documentViewer.getActionProvider().getSaveAction();
        // A button is built on the action, as the host would show it, before the document is
        // handed to the provider again.
        new JButton(save);
        ((com.nordedex.plugins.jmol.actions.JmolActionProvider) fixture.documentViewer.getActionProvider()).documentChanged(fixture.document);
        // Even after documentChanged, the save action stays disabled without Pro and is renamed to
        // show it.
        assertFalse(save.isEnabled());
        assertEquals("Save (Pro only)", save.getValue(Action.NAME));
        assertFalse(fixture.find(HistorySearchField.class, null).isEnabled());
        assertFalse(fixture.find(JComboBox.class, null).isEnabled());
        assertFalse(fixture.find(JCheckBox.class, "Highlight (Pro only)").isEnabled());
        assertFalse(fixture.find(GButton.class, "Select... (Pro only)").isEnabled());

        final JTree tree = fixture.find(JTree.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TreeNode) tree.getModel().getRoot()).getChildCount() == 2;
            }
        });
        // The tree selection is set on the event thread, and settle then lets any Jmol work it
        // causes finish.
        onEdt(new Callable<Object>() {
            public Object call() {
                DefaultMutableTreeNode chainB = (DefaultMutableTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(1);
                tree.setSelectionPath(new javax.swing.tree.TreePath(chainB.getPath()));
                return null;
            }
        });
        fixture.settle();
        // All 60 atoms remain selected, because without Pro the tree's selection does not reach
        // Jmol.
        assertEquals("the selection stays in Jmol", 60, fixture.viewer.getSelectionCount());
    }
}
