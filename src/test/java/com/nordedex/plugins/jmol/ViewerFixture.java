/*
 * Test fixture that opens the plug-in's viewer on a document the way the host does and gives tests
 * helpers to act on it. The constructor creates the viewer on the event thread, keeps Jmol's
 * viewer and records each selection Jmol reports, then settles. onEdt runs work on the event
 * thread and rethrows its exceptions, waitUntil polls a condition there, and find, menu and item
 * locate components and menu items. click and command act on the event thread and then settle, so
 * Jmol's queued scripts and pending Swing events are done before a test asserts.
 */
package com.nordedex.plugins.jmol;

import com.nordedex.components.HistorySearchField;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.implementations.structure.PdbDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentViewer;
import com.nordedex.geneious.publicapi.plugin.DocumentViewerFactory;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.BitSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.jmol.api.JmolSelectionListener;
import org.jmol.api.JmolViewer;

import static org.junit.Assert.assertTrue;

/**
 * Opens the plug-in's viewer on a document as the host does, with Jmol headless. The example's sample.pdb has two
 * models of 30 atoms: chain A (1 ALA, 2 GLY, 3 SER), chain B (1 LYS, 2 VAL, 3 CYS) and a water, in that order.
 */
public class ViewerFixture {
    /**
     * Each fixture has its own factory. JmolPlugin returns a single factory, so index 0 is that
     * one.
     */
    public final DocumentViewerFactory factory = new JmolPlugin().getDocumentViewerFactories()[0];
    public final AnnotatedPluginDocument document;
    public DocumentViewer documentViewer;
    public JmolViewer viewer;
    /**
     * Written by Jmol's selection listener and read by the test thread, hence volatile. It stays
     * null until Jmol first reports a selection.
     */
    private volatile BitSet selection;

    public ViewerFixture() throws Exception {
        this(new AnnotatedPluginDocument(new PdbDocument(samplePdb())));
    }

    public ViewerFixture(final AnnotatedPluginDocument document) throws Exception {
        this.document = document;
        // The viewer's Swing components are created on the event thread. The cast expects the
        // factory to return a JmolDocumentViewer, whose viewer field is read directly.
        onEdt(new Callable<Object>() {
            public Object call() {
                documentViewer = factory.createViewer(new AnnotatedPluginDocument[] { document });
                viewer = ((JmolDocumentViewer) documentViewer).viewer;
                viewer.addSelectionListener(new JmolSelectionListener() {
                    public void selectionChanged(BitSet bitSet) {
                        // The clone stores a snapshot that later changes to the passed set cannot
                        // reach.
                        selection = (BitSet) bitSet.clone();
                    }
                });
                return null;
            }
        });
        settle();
    }

    public static String samplePdb() throws Exception {
        // The path is relative to the working directory, so the tests must run from the project
        // folder that holds stubs.
        return new String(Files.readAllBytes(Paths.get("stubs/sample.pdb")), "UTF-8");
    }

    /** Waits for the scripts that Jmol has queued and for the event thread */
    public void settle() throws Exception {
        // Jmol's queue is drained first, then an empty task runs on the event thread.
        // invokeAndWait returns only after the events posted before it have run, such as UI
        // updates from Jmol callbacks.
        viewer.scriptWait("");
        onEdt(new Callable<Object>() {
            public Object call() {
                return null;
            }
        });
    }

    public BitSet selection() {
        return selection;
    }

    public static BitSet atoms(int... indices) {
        BitSet atoms = new BitSet();
        for (int index : indices) {
            atoms.set(index);
        }
        return atoms;
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
        // Slot 0 holds the callable's result and slot 1 its exception. invokeAndWait throws an
        // Error when called on the event thread itself, so onEdt must be called from another
        // thread.
        final Object[] result = new Object[2];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = callable.call();
                } catch (Exception e) {
                    result[1] = e;
                }
            }
        });
        if (result[1] != null) {
            // The exception is rethrown on the calling thread, so a test fails with the callable's
            // own exception.
            throw (Exception) result[1];
        }
        return (T) result[0];
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 checks 20 ms apart, about ten seconds plus the time the checks take, before
        // failing with timed out.
        for (int tries = 0; tries < 500; tries++) {
            if (onEdt(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", false);
    }

    /** @param text a button's text, or null for the first component of the type */
    public <T extends Component> T find(Class<T> type, String text) {
        T found = find(documentViewer.getComponent(), type, text);
        assertTrue("no " + type.getSimpleName() + " " + text, found != null);
        return found;
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // The search is depth-first and the first match wins. When text is given, the match is
            // cast to AbstractButton, so text works only for button types.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** @return the menu item that the host shows for the path of action names, from a menu of the viewer */
    public JMenuItem menu(String... path) {
        for (GeneiousAction action : documentViewer.getActionProvider().getOtherActions()) {
            // Top-level actions are matched by name, and the match must be a SubMenu. A freshly
            // created menu from it is then searched from depth 1.
            if (path[0].equals(action.getValue(Action.NAME))) {
                return item(((GeneiousAction.SubMenu) action).createMenu(), path, 1);
            }
        }
        throw new AssertionError("no menu " + path[0]);
    }

    public static JMenuItem item(JMenu menu, String[] path, int depth) {
        for (Component component : menu.getMenuComponents()) {
            // At the last depth the item itself is returned; before that, the match must be a
            // JMenu to go deeper. For example, Color, Plain Colors, Red finds Plain Colors at
            // depth 1 and Red inside it at depth 2.
            if (component instanceof JMenuItem && path[depth].equals(((JMenuItem) component).getText())) {
                return depth == path.length - 1 ? (JMenuItem) component : item((JMenu) component, path, depth + 1);
            }
        }
        throw new AssertionError("no menu item " + path[depth]);
    }

    public void click(final AbstractButton button) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // doClick(0) fires the button's action without holding it pressed for any time.
                button.doClick(0);
                return null;
            }
        });
        settle();
    }

    /** Types a command into the command box and presses Enter */
    public void command(final String command) throws Exception {
        final HistorySearchField field = find(HistorySearchField.class, null);
        onEdt(new Callable<Object>() {
            public Object call() {
                field.setText(command);
                // The Enter binding is looked up in the field's ancestor input map and its action
                // is run directly, so no key event or focus is needed.
                Object enter = field.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                field.getActionMap().get(enter).actionPerformed(null);
                return null;
            }
        });
        settle();
    }
}
