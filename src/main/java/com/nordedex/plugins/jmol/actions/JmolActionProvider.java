/*
 * Assembles the viewer's action menus and owns the save action for the displayed molecule. The
 * constructor builds the reset submenu, a divider, the colour, style, atoms, bonds and effects
 * submenus, and a closing divider. All of these share one SelectionTracker, which is also
 * registered as the viewer's selection listener. When the document changes, the save action is
 * pointed at the new document and disabled, and any listeners added through addListener are fired.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.plugin.ActionProvider;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.actions.styleaction.StyleMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jmol.api.JmolViewer;
import org.virion.jam.util.SimpleListener;
import org.virion.jam.util.SimpleListenerManager;

public class JmolActionProvider extends ActionProvider {
    private final List<GeneiousAction> actions;
    private final SaveAction saveAction;

    private final SimpleListenerManager listeners = new SimpleListenerManager();

    public JmolActionProvider(JmolViewer viewer, JmolScriptHost jmolHost, AnnotatedPluginDocument document) {
        // One tracker is handed to every submenu and then registered with the viewer, so all the
        // menus work from the same selection.
        SelectionTracker selectionTracker = new SelectionTracker();
        actions = new ArrayList<GeneiousAction>();
        saveAction = new SaveAction(jmolHost, viewer);
        actions.add(new ResetActions(this).toSubMenu(jmolHost, selectionTracker));
        actions.add(new GeneiousAction.Divider());
        for(ActionMenu actionMenu : Arrays.asList(new ColorMenu(), new StyleMenu(), new AtomsMenu(), new BondsMenu(), new EffectsActions())) {
            actions.add(actionMenu.toSubMenu(jmolHost, selectionTracker));
        }
        actions.add(new GeneiousAction.Divider());
        viewer.addSelectionListener(selectionTracker);
    }

    public void documentChanged(AnnotatedPluginDocument document) {
        saveAction.setDocument(document);
        saveAction.setEnabled(false);
        listeners.fire();
    }

    void addListener(SimpleListener listener) {
        listeners.add(listener);
    }

    /**
     * The save action is not in this list; it is exposed separately through getSaveAction.
     */
    public List<GeneiousAction> getOtherActions() {
        return actions;
    }

    public SaveAction getSaver() {
        return saveAction;
    }

    public String getSavedState() {
        return saveAction.getSavedState();
    }

    public GeneiousAction getSaveAction() {
        return getSaver();
    }
}
