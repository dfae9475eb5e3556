/*
 * Builds the Effects submenu of Jmol toggle actions: spin, antialiasing and slabbing, then a
 * divider and three stereo modes. Each toggle is created with the script host, a label, a tooltip
 * and the script prefixes it recognises. Slabbing and the stereo toggles also register script
 * output listeners on the host, so their selected state follows the scripts that have run. The
 * stereo toggles share one more listener, which deselects a stereo toggle when a script turns
 * another one on.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class EffectsActions extends ActionMenu {
    @Override
    protected GeneiousActionOptions createOptions() {
        return new GeneiousActionOptions("Effects", null, loadIcon("effects16.png"));
    }

    @Override
    protected List<GeneiousAction> buildActions(JmolScriptHost scriptHost, SelectionTracker selectionTracker) {
        // The divider separates the three general effects from the stereo group that follows it.
        List<GeneiousAction> actions = new ArrayList<GeneiousAction>();
        actions.add(spinAction(scriptHost));
        actions.add(antialiasAction(scriptHost));
        actions.add(slabbingAction(scriptHost));
        actions.add(new GeneiousAction.Divider());
        actions.addAll(stereoActions(scriptHost));
        return actions;
    }

    private JmolToggleAction antialiasAction(JmolScriptHost scriptHost) {
        // Three spellings of the same setting are passed to this toggle as prefixes: with a space,
        // with an equals sign, or with a space before the equals sign.
        List<String> antialiasStarts = Arrays.asList("set antialiasdisplay ", "set antialiasdisplay=", "set antialiasdisplay =");
        return new JmolToggleAction(scriptHost, "Antialiasing", "Use antialiasing (slow and pretty)", antialiasStarts, false);
    }

    private JmolToggleAction spinAction(JmolScriptHost scriptHost) {
        // Spin and antialiasing get no script output listener in this class, so only slabbing and
        // the stereo toggles are tied to the host's script output here.
        return new JmolToggleAction(scriptHost, "Spin", "Make the molecule spin", Collections.singletonList("spin "), false);
    }

    private List<JmolToggleAction> stereoActions(final JmolScriptHost scriptHost) {
        // All three toggles are created, and each gets its own linkToScript listener, before the
        // shared exclusivity listener is added over the same list.
        final List<JmolToggleAction> toggles = Arrays.asList(stereoAction(scriptHost), redBlueAction(scriptHost), redGreenAction(scriptHost));
        linkExclusiveStereo(scriptHost, toggles);
        return toggles;
    }

    private JmolToggleAction stereoAction(final JmolScriptHost scriptHost) {
        JmolToggleAction stereoAction = new JmolToggleAction(scriptHost, "Stereo", "Stereo rendering by placing two images side by side and rotated", Collections.singletonList("stereo "), false);
        linkToScript(scriptHost, stereoAction);
        return stereoAction;
    }

    private JmolToggleAction redBlueAction(JmolScriptHost scriptHost) {
        return stereoVariantAction(scriptHost, "red/blue", "redblue");
    }

    private JmolToggleAction redGreenAction(JmolScriptHost scriptHost) {
        return stereoVariantAction(scriptHost, "red/green", "redgreen");
    }

    /**
     * Shared by the red/blue and red/green entries: the label is "Stereo " plus the colour text,
     * and the anonymous subclass replaces the script and the on-strings with the single mode word,
     * such as "redgreen".
     */
    private JmolToggleAction stereoVariantAction(JmolScriptHost scriptHost, String color, final String script) {
        JmolToggleAction variantAction = new JmolToggleAction(scriptHost, "Stereo " + color, "Red/blue stereo rendering ", Collections.singletonList("stereo "), false) {
            @Override
            protected String onScript() {
                return script;
            }

            @Override
            protected String[] onStrings() {
                return new String[] { onScript() };
            }
        };
        linkToScript(scriptHost, variantAction);
        return variantAction;
    }

    private JmolToggleAction slabbingAction(final JmolScriptHost scriptHost) {
        JmolToggleAction action = new JmolToggleAction(scriptHost, "Slabbing", "Display 50% of the molecule based on clipping planes", Collections.singletonList("slab 50;depth 0;slab "), false);
        linkToScript(scriptHost, action);
        return action;
    }

    /**
     * After each executed script, checks every ordered pair of distinct stereo toggles: a toggle
     * is deselected when another toggle's isOn reports Boolean.TRUE for that script, while a null
     * or FALSE answer leaves it alone; with three toggles that is six checks per script.
     */
    private void linkExclusiveStereo(JmolScriptHost scriptHost, final List<JmolToggleAction> toggles) {
        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String script) {
                for(JmolToggleAction on : toggles) {
                    for(JmolToggleAction off : toggles) {
                        if(on != off && off.isOn(script) == Boolean.TRUE) { //if a different toggle is now on
                            on.setSelected(false); //then turn this one off
                        }
                    }
                }
            }
        });
    }

    /**
     * Pushes script output into one toggle: output that JmolToggleAction.isStartScript accepts is
     * passed to actionToggled with the toggle's own isOn result for it, and any other output is
     * ignored.
     */
    private void linkToScript(JmolScriptHost scriptHost, final JmolToggleAction toggle) {
        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String s) {
                // Both checks use the lowercased script, so matching does not depend on how the
                // script was capitalised.
                if (JmolToggleAction.isStartScript(s.toLowerCase())) {
                    toggle.actionToggled(null, toggle.isOn(s.toLowerCase()));
                }
            }
        });
    }
}
