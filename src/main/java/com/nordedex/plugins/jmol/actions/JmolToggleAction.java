/*
 * Keeps a toggle button in step with a Jmol setting in both directions. Toggling the button runs
 * the first start string followed by the on or off word. In the other direction, an output
 * listener parses each executed script to update the button. Two flags stop each direction from
 * echoing back into the other: settingFromButton suppresses parsing of the button's own script,
 * and settingFromScript keeps setSelected from running a script. isOn decides the state from
 * whatever follows the last start string in the script, falls back to dfault for a state dump or a
 * bare load, and otherwise leaves the button alone.
 */
package com.nordedex.plugins.jmol.actions;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;
import com.nordedex.plugins.jmol.JmolScriptHost;

import java.awt.event.ActionEvent;
import java.util.List;

class JmolToggleAction extends GeneiousAction.ToggleAction {
    private final JmolScriptHost writer;
    private boolean settingFromScript = false;
    private boolean settingFromButton = false;
    private final List<String> startStrings;
    private final boolean dfault;

    JmolToggleAction(final JmolScriptHost writer, String label, String description, List<String> startStrings, boolean dfault) {
        super(new GeneiousActionOptions(label, description).setProOnly(true));
        this.writer = writer;
        // The listener is registered here, so from construction on every script the host executes
        // is checked for this setting.
        writer.addOutputListener(getListener());
        this.startStrings = startStrings;
        this.dfault = dfault;
    }

    @Override
    public void actionToggled(ActionEvent e, boolean selected) {
        if(!settingFromScript) {
            settingFromButton = true;
            // The word is appended with no separator, so any space needed must be part of the
            // first start string.
            writer.runScript(startStrings.get(0) + (selected ? onScript() : "off"));
            settingFromButton = false;
        }
    }

    protected String onScript() {
        return "on";
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected String[] onStrings() {
        return onStrings;
    }

    private JmolScriptHost.ScriptOutputListener getListener() {
        return new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String script) {
                // This skips the echo of the script just sent from actionToggled.
                if(settingFromButton) {
                    return;
                }
                // A null result means the script did not mention this setting, so the button stays
                // as it is.
                Boolean on = isOn(script);
                if(on != null) {
                    setSelectedFromScript(on);
                }
            }
        };
    }

    protected void setSelectedFromScript(boolean selected) {
        // While this flag is set, the actionToggled call triggered by setSelected sends nothing
        // back to Jmol.
        settingFromScript = true;
        setSelected(selected);
        settingFromScript = false;
    }

    private static final String[] onStrings = new String[] { "on", "true" };
    private static final String[] offStrings = new String[] { "off", "false" };

    // returns true if on, false if off, null if the script is irrelevant.
    Boolean isOn(String script) {
        // For example, with start string "spin" and the script "spin on; spin off", the last match
        // ends at index 13. The trimmed rest is "off", so the result is false.
        int lastEnd = getLastEnd(script, startStrings);
        if(lastEnd != -1) {
            String afterStartString = script.substring(lastEnd).trim();
            // The on words come from the overridable onStrings(), while the off words are read
            // directly from the field.
            for (String onString : onStrings()) {
                if (afterStartString.startsWith(onString)) {
                    return true;
                }
            }
            for (String offString : offStrings) {
                if (afterStartString.startsWith(offString)) {
                    return false;
                }
            }
        }
        // This is reached when no start string matched, or when the text after it was neither an
        // on nor an off word.
        if(isStartScript(script)) {
            return dfault;
        }
        return null;
    }

    static boolean isStartScript(String script) {
        return script.startsWith("# jmol state") || script.equals("load\n");
    }

    /** given a list of candidate start strings,
     * finds the end position of the last occurrence of any of them in the script, preferring the longer candidate on a tie.
     */
    private static int getLastEnd(String script, List<String> candidates) {
        int best = -1;
        String bestCandidate = null;
        for(String candidate : candidates) {
            int index = script.lastIndexOf(candidate);
            // A tie can only happen once a candidate has been recorded, so bestCandidate is
            // non-null when its length is read. With "set spin" and "spin" in "set spin on", the
            // later index 4 wins and the end is 8.
            if(index != -1 && (index > best || (index == best && candidate.length() > bestCandidate.length()))) {
                best = index;
                bestCandidate = candidate;
            }
        }
        if(bestCandidate == null) {
            return -1;
        }
        return best + bestCandidate.length();
    }
}
