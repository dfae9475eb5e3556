/*
 * Keeps a "Highlight" check box in step with Jmol's selection halos in both directions. Ticking
 * the box runs a selectionhalos on/off script. Every line of script output is scanned, so halo
 * commands run elsewhere, or a fresh state dump, update the box. Two flags stop each direction
 * from reacting to changes made by the other, and a license listener enables the box only in the
 * pro version.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.components.GCheckBox;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.virion.jam.util.SimpleListener;

/**
 * A FlowLayout panel containing a JCheckBox whose selected-ness
 * corresponds to the halos provided when Jmol renders atoms
 */
class HaloPanel extends JPanel {
    private ActionListener listener = null;
    private final JCheckBox checkBox;

    private static final String CHECK_BOX_LABEL = "Highlight";

    HaloPanel(final JmolScriptHost scriptHost) {
        super(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBorder(new EmptyBorder(3,0,0,4));
        checkBox = new GCheckBox(CHECK_BOX_LABEL, false, true);
        addLicenseListener();
        add(checkBox);
        setScriptWriter(scriptHost);
    }

    private void addLicenseListener() {
        SimpleListener listener = new SimpleListener() {
            public void objectChanged() {
                checkBox.setText(License.proOnlyName(CHECK_BOX_LABEL));
                checkBox.setEnabled(License.isProVersion());
            }
        };
        License.addLicenseTypeChangeListener(listener);
        // Runs once now so the label and enabled state are right before any license change
        // arrives.
        listener.objectChanged();
    }

    /**
     * Set around each script the box itself runs, so its echoed output is not parsed back into the
     * box; the second flag marks programmatic setSelected calls so the action listener sends no
     * script for them.
     */
    private volatile boolean isSettingFromCheckbox = false;
    private volatile boolean isSettingFromScript = false;
    private static final String SELECTIONHALOS = "selectionhalos ";
    private static final String ON = "on";

    private void setScriptWriter(final JmolScriptHost scriptHost) {
        if(listener != null) {
            checkBox.removeActionListener(listener);
        }
        listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(isSettingFromScript) {
                    return ;
                }
                isSettingFromCheckbox = true;
                scriptHost.runScript(
                        SELECTIONHALOS + (checkBox.isSelected() ? ON : "off")
                );
                isSettingFromCheckbox = false;
            }
        };

        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String line) {
                if(isSettingFromCheckbox) {
                    return;
                }
                // Matching is case-insensitive and uses the last halo command on the line:
                // "selectionhalos on; selectionhalos OFF" leaves the box clear because the text
                // after the last match starts with "off". "true" also counts as on, and anything
                // else clears the box.
                int lastHalosCommandPosition = line.toLowerCase().lastIndexOf(SELECTIONHALOS);
                if(lastHalosCommandPosition != -1) {
                    String end = line.substring(lastHalosCommandPosition + SELECTIONHALOS.length());
                    boolean selected = end.toLowerCase().startsWith(ON) || end.toLowerCase().startsWith("true");
                    setSelected(selected);
                } else if(line.toLowerCase().startsWith("# jmol state")) {
                    //a full state dump means a new molecule is shown, so halos start off
                    setSelected(false);
                }
            }
        });

        checkBox.addActionListener(listener);
    }

    private void setSelected(boolean selected) {
        isSettingFromScript = true;
        checkBox.setSelected(selected);
        isSettingFromScript = false;
    }
}
