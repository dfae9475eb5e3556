/*
 * A JTree of a PDB structure's models, chains, residues and atoms that keeps its selection in step
 * with the Jmol script host in both directions. A user selection on the Swing thread, with a pro
 * licence, becomes a selection script that the host runs. Script-state changes submit a
 * SelectionPathFinder to the shared single-thread executor. Its callback applies the paths it
 * finds with the reloading flag set, so they are not echoed back. populate rebuilds the nodes from
 * a document, then submits a TreeReloader and a selection refresh to that same executor.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.geneious.publicapi.implementations.structure.PdbDocument;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.virion.jam.util.SimpleListener;

class StructureTree extends JTree {
    private JmolScriptHost writer = null;
    private final JScrollPane scrollPane;
    private final SingleThreadExecutor modificationExecutor;
    private TreeSelectionListener treeSelectionListener;

    /**
     * The writer must be set before selectAll and setSelectionListener, since both go through it.
     * setScriptWriter also fires the selection listener once.
     */
    StructureTree(JmolScriptHost scriptWriter, SingleThreadExecutor modificationExecutor) {
        super(StructureTreeNode.forRoot());
        this.modificationExecutor = modificationExecutor;
        setShowsRootHandles(true);
        setCellRenderer(new StructureTreeCellRenderer());
        setScriptWriter(scriptWriter);
        selectAll();
        addLicenseListener();
        scrollPane = createScrollPane();
        setSelectionListener();
    }

    /**
     * Reloads on every licence type change. Without a pro licence it also reloads once straight
     * away, so the renderer redraws its disabled pro-only labels.
     */
    void addLicenseListener() {
        SimpleListener listener = new SimpleListener() {
            public void objectChanged() {
                reload();
            }
        };
        License.addLicenseTypeChangeListener(listener);
        if(!License.isProVersion()) {
            listener.objectChanged();
        }
    }

    /**
     * Removes any earlier listener before adding one bound to the new writer, then fires it once
     * so the host receives the current selection.
     */
    private void setScriptWriter(JmolScriptHost writer) {
        this.writer = writer;
        if(treeSelectionListener != null) {
            removeTreeSelectionListener(treeSelectionListener);
        }
        treeSelectionListener = getTreeSelectionListener(writer);
        addTreeSelectionListener(treeSelectionListener);
        selectionChanged();
    }

    private ModelNumber model = null;
    private MolecularStructureDocument doc;

    private TreeSelectionListener getTreeSelectionListener(final JmolScriptHost scriptWriter) {
        return new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Calls off the Swing thread and calls without a pro licence are dropped. While
                // reloading is true the change came from a model reload or from Jmol, so no script
                // is sent.
                if(!EventQueue.isDispatchThread() || !License.isProVersion()) {
                    return;
                }
                if(!reloading) {
                    scriptWriter.runScript(SelectionScriptBuilder.buildSelectionScript(StructureTree.this));
                }
            }
        };
    }

    /**
     * Depth-first, expanding the given node itself and then every descendant.
     */
    void expandAll(Object root) {
        StructureTreeNode node = (StructureTreeNode) root;
        expandPath(new TreePath(node.getPath()));
        for(int i = 0; i < getModel().getChildCount(root); i++) {
            expandAll(getModel().getChild(root, i));
        }
    }

    /**
     * Collapses from the bottom row upward, so the indices of rows still to visit stay valid. If
     * only the root row is left, it is re-expanded to show its children. The root is then
     * selected, and the selection listener passes that on as a script.
     */
    void collapseAll() {
        clearSelection();
        for(int i = getRowCount()-1; i >= 0; i--) {
            collapseRow(i);
        }
        if(getRowCount() == 1) {
            expandRow(0);
        }
        setSelectionPath(new TreePath(getRoot().getPath()));
    }

    JScrollPane getScrollPane() {
        return scrollPane;
    }

    private JScrollPane createScrollPane() {
        JScrollPane pane = new JScrollPane(this);
        pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        return pane;
    }

    /**
     * The root label becomes "All" or "Model n". The root's getModel later parses the number after
     * the last space, so "Model 3" gives 3.
     */
    void populate(MolecularStructureDocument doc, ModelNumber model) {
        this.model = model;
        this.doc = doc;
        StructureTreeNode root = (StructureTreeNode) getModel().getRoot();
        root.text = model == ModelNumber.ALL ? "All" : "Model " + model;
        buildTree(doc, model, root);
        reload();
    }

    /**
     * Set around tree changes made by code so the selection listener skips them. It is volatile
     * because TreeReloader's runnable and the selection callback both write it.
     */
    volatile boolean reloading = false;

    private void reload() {
        modificationExecutor.submit(new TreeReloader(this));
        selectFromScript();
    }

    private void setSelectionListener() {
        writer.getScriptState().setListener(new SimpleListener() {
            public void objectChanged() {
                selectFromScript();
            }
        });
    }

    /**
     * Needs the identical document instance (compared by reference) and an equal model number.
     */
    boolean showing(MolecularStructureDocument document, ModelNumber currentModel) {
        return doc == document && model.equals(currentModel);
    }

    /**
     * Only a PdbDocument gets child nodes. If the scan fails, any partial children are dropped,
     * and hasAtomRecords then reports false.
     */
    private static void buildTree(MolecularStructureDocument document, ModelNumber model, StructureTreeNode root) {
        root.removeAllChildren();
        if(document instanceof PdbDocument) {
            if(!new ModelRecordParser(document, root, model).scan()) {
                root.removeAllChildren();
            }
        }
    }

    /**
     * Passes a null event, which the listener never reads.
     */
    void selectionChanged() {
        treeSelectionListener.valueChanged(null);
    }

    boolean hasAtomRecords() {
        return getRoot().getChildCount() > 0;
    }

    private StructureTreeNode getRoot() {
        return (StructureTreeNode) getModel().getRoot();
    }

    void selectAll() {
        writer.runScript("select all");
    }

    /**
     * The current selection is captured now on the calling thread. The finder runs on the executor
     * with the root and script state, and its result goes to selectionOnSwingThread.
     */
    private void selectFromScript() {
        modificationExecutor.submit(new SelectionPathFinder(
                getRoot(),
                getCurrentSelectionPaths(),
                writer.getScriptState(),
                selectionOnSwingThread
        ));
    }

    SelectionPathFinder.ResultCallback selectionOnSwingThread = new SelectionPathFinder.ResultCallback() {
        public void onResult(StructureTreeNode root, List<TreePath> paths) {
            // Everything is expanded first when fewer than 100 paths are selected and at least one
            // ends at an atom node.
            if(shouldExpandAllFirst(paths)) {
                expandAll(root);
            }
            TreePath[] selectionPaths = paths.toArray(new TreePath[paths.size()]);
            // If the paths already match the current selection, nothing is set, which avoids a
            // redundant selection event.
            if(!Arrays.equals(selectionPaths, getSelectionPaths())) {
                reloading = true; // the selection comes from Jmol: don't send it back
                setSelectionPaths(selectionPaths);
                reloading = false;
            }
        }
    };

    /**
     * Level.Residue.isHigherThan holds only for Atom nodes. For example, three paths with one
     * ending at an atom give true, while 100 or more paths give false without any scan.
     */
    private static boolean shouldExpandAllFirst(List<TreePath> paths) {
        if(paths.size() >= 100) {
            return false;
        }
        for(TreePath path : paths) {
            StructureTreeNode node = (StructureTreeNode) path.getLastPathComponent();
            if(Level.Residue.isHigherThan(node.level)) {
                return true;
            }
        }
        return false;
    }

    private List<TreePath> getCurrentSelectionPaths() {
        TreePath[] paths = getSelectionPaths();
        // JTree returns null when nothing is selected; an empty list is used in its place.
        if(paths == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(paths);
    }

    public void setModelOffsets(final Map<Integer, Integer> offsets) {
        // Runs through the same modification executor that handles reloads and selection searches,
        // not directly on this thread.
        modificationExecutor.runLatest(new Runnable() {
            public void run() {
                writer.getScriptState().setOffsets(offsets);
            }
        });
    }
}
