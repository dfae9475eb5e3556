package com.nordedex.plugins.jmol;

import com.nordedex.plugins.jmol.controlpanel.structuretree.SelectionTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

import org.jmol.api.JmolCallbackListener;
import org.jmol.api.JmolViewer;
import org.jmol.constant.EnumCallback;

/**
 * The bridge between the plug-in and Jmol: runs scripts, tells its listeners what ran and what Jmol reports about
 * running scripts, and shows a status line under the 3D view.
 */
public class JmolScriptHost {
    public enum Notification {
        STARTED, COMPLETED, BAD_COMMAND
    }

    public interface ScriptListener {
        /**
         * @param data Jmol's script callback data; when a script starts, data[2] is its text
         */
        void onNotification(Notification notification, Object[] data);
    }

    public interface ScriptOutputListener {
        /**
         * @param script the script that was run, lower-cased and ending in a newline
         */
        void scriptExecuted(String script);
    }

    private static final String TERMINATED = "Jmol script terminated";

    private final JmolViewer viewer;
    private final JLabel statusLine;
    private final SelectionTracker scriptState = new SelectionTracker();
    private final List<ScriptListener> scriptListeners = new CopyOnWriteArrayList<ScriptListener>();
    private final List<ScriptOutputListener> outputListeners = new CopyOnWriteArrayList<ScriptOutputListener>();
    private volatile String batchFirst = null;
    private volatile String batchLast = null;
    private String startedScript = null;

    public JmolScriptHost(JmolViewer viewer, JLabel statusLine) {
        this.viewer = viewer;
        this.statusLine = statusLine;
        viewer.addSelectionListener(scriptState);
        viewer.setJmolCallbackListener(new JmolCallbackListener() {
            public void setCallbackFunction(String callbackType, String callbackFunction) {
            }

            public void notifyCallback(EnumCallback type, Object[] data) {
                Notification notification = notificationFor(data);
                if (notification != null) {
                    notifyScriptListeners(notification, data);
                }
            }

            public boolean notifyEnabled(EnumCallback type) {
                return type == EnumCallback.SCRIPT;
            }
        });
    }

    public void runScript(String script) {
        viewer.script(script);
        String executed = script.toLowerCase();
        if (!executed.endsWith("\n")) {
            executed += "\n";
        }
        for (ScriptOutputListener listener : outputListeners) {
            listener.scriptExecuted(executed);
        }
    }

    /**
     * Keeps the selections that the scripts from first to last pass through from the structure tree.
     */
    public void prepareScripts(String first, String last) {
        batchLast = last;
        batchFirst = first;
    }

    private void notifyScriptListeners(Notification notification, Object[] data) {
        if (notification == Notification.STARTED) {
            startedScript = (String) data[2];
            if (batchFirst != null && batchFirst.equals(startedScript)) {
                batchFirst = null;
                scriptState.setNotifyEnabled(false);
            }
        } else if (batchFirst == null && batchLast != null && batchLast.equals(startedScript)) {
            batchLast = null;
            scriptState.setNotifyEnabled(true);
        }
        for (ScriptListener listener : scriptListeners) {
            listener.onNotification(notification, data);
        }
    }

    private static Notification notificationFor(Object[] data) {
        if ((Integer) data[3] < -1) {
            return Notification.STARTED;
        }
        if (!TERMINATED.equals(data[1])) {
            return null;
        }
        return data[4] == null ? Notification.COMPLETED : Notification.BAD_COMMAND;
    }

    /**
     * @return whether the script's text stands in the notification: in a script that starts, or in Jmol's
     * error message, which marks the bad part with &gt;&gt; and &lt;&lt;
     */
    public static boolean matchesScript(Object[] data, String script) {
        return data[2] instanceof String && normalise((String) data[2]).contains(normalise(script));
    }

    private static String normalise(String text) {
        return text.replace(">>", "").replace("<<", "").replaceAll("\\s+", " ").trim();
    }

    public static boolean isStartedFor(Object[] data, String script) {
        return notificationFor(data) == Notification.STARTED && matchesScript(data, script);
    }

    public static boolean isBadCommandFor(Object[] data, String script) {
        return notificationFor(data) == Notification.BAD_COMMAND && matchesScript(data, script);
    }

    public void addScriptListener(ScriptListener listener) {
        scriptListeners.add(listener);
    }

    public void removeScriptListener(ScriptListener listener) {
        scriptListeners.remove(listener);
    }

    public void addOutputListener(ScriptOutputListener listener) {
        outputListeners.add(listener);
    }

    public void showStatus(String status) {
        statusLine.setText(status);
    }

    public void clearStatus() {
        statusLine.setText(" ");
    }

    public SelectionTracker getScriptState() {
        return scriptState;
    }
}
