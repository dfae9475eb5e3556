// Stand-in for the Geneious host: an action of a viewer's menus. A Pro-only action is disabled and named
// "(Pro only)" while the host's License is not Pro.
package com.nordedex.geneious.publicapi.plugin;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.virion.jam.util.SimpleListener;

public abstract class GeneiousAction extends AbstractAction {
    private final GeneiousActionOptions options;
    private boolean enabledWanted = true;

    public GeneiousAction(GeneiousActionOptions options) {
        super(options.name, options.icons == null ? null : options.icons.getIcon16());
        this.options = options;
        putValue(SHORT_DESCRIPTION, options.description);
        if (options.proOnly) {
            License.addLicenseTypeChangeListener(new SimpleListener() {
                public void objectChanged() {
                    showLicense();
                }
            });
            showLicense();
        }
    }

    public GeneiousAction(String name) {
        this(new GeneiousActionOptions(name));
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledWanted = enabled;
        showLicense();
    }

    private void showLicense() {
        super.setEnabled(enabledWanted && (!options.proOnly || License.isProVersion()));
        putValue(NAME, options.proOnly ? License.proOnlyName(options.name) : options.name);
    }

    public static class SubMenu extends GeneiousAction {
        private final List<GeneiousAction> actions;

        public SubMenu(GeneiousActionOptions options, List<GeneiousAction> actions) {
            super(options);
            this.actions = actions;
        }

        public void actionPerformed(ActionEvent e) {
        }

        /** The menu that the host shows for this sub menu */
        public JMenu createMenu() {
            JMenu menu = new JMenu(this);
            for (GeneiousAction action : actions) {
                if (action instanceof Divider) {
                    menu.addSeparator();
                } else if (action instanceof SubMenu) {
                    menu.add(((SubMenu) action).createMenu());
                } else if (action instanceof ToggleAction) {
                    menu.add(new JCheckBoxMenuItem(action));
                } else {
                    menu.add(action);
                }
            }
            return menu;
        }
    }

    public static class Divider extends GeneiousAction {
        public Divider() {
            super("");
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    public abstract static class ToggleAction extends GeneiousAction {
        public ToggleAction(GeneiousActionOptions options) {
            super(options);
            putValue(SELECTED_KEY, false);
        }

        /** Told the new state when the user toggles this action */
        public abstract void actionToggled(ActionEvent e, boolean selected);

        public void actionPerformed(ActionEvent e) {
            actionToggled(e, Boolean.TRUE.equals(getValue(SELECTED_KEY)));
        }

        /** Changes only the shown state */
        public void setSelected(boolean selected) {
            putValue(SELECTED_KEY, selected);
        }
    }
}
