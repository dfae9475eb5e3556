/*
 * Listens to a script host's notifications to track one script, which it recognises by a marker
 * string. It shows a status message when that script starts. It clears the message and unregisters
 * itself when a completion follows the start, or when a bad command matches the marker.
 */
package com.nordedex.plugins.jmol;

/**
 * Shows a status message while a given script runs and clears it once Jmol reports completion or a bad command
 */
public class ScriptCompletionListener implements JmolScriptHost.ScriptListener {
    private final JmolScriptHost viewer;
    private final String scriptMarker;
    private final String command;
    /**
     * Set only once our own script has been seen starting. Without it, a completion from some
     * earlier script would clear the status before this one ran.
     */
    private boolean started = false;

    public ScriptCompletionListener(JmolScriptHost viewer, String scriptMarker, String command) {
        this.viewer = viewer;
        this.scriptMarker = scriptMarker;
        this.command = command;
    }

    public static void attach(String command, String scriptMarker, JmolScriptHost viewer) {
        viewer.addScriptListener(new ScriptCompletionListener(viewer, scriptMarker, command));
    }

    public void onNotification(JmolScriptHost.Notification notification, Object[] data) {
        // Here data[2] is read as the script text. The status appears only when the marker occurs
        // in that text.
        if(notification == JmolScriptHost.Notification.STARTED && ((String)data[2]).contains(scriptMarker)) {
            viewer.showStatus(command);
            started = true;
        }
        else if(started && notification == JmolScriptHost.Notification.COMPLETED) {
            viewer.clearStatus();
            // Unregistering makes the listener one-shot, so later scripts cannot clear someone
            // else's status.
            viewer.removeScriptListener(this);
        }
        else if(notification == JmolScriptHost.Notification.BAD_COMMAND) {
            // Unlike completion, a bad command ends tracking even before a start has been seen, as
            // long as JmolScriptHost.matchesScript matches it to our marker.
            if(JmolScriptHost.matchesScript(data,scriptMarker)) {
                viewer.clearStatus();
                viewer.removeScriptListener(this);
            }
        }
    }
}
