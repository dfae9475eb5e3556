// Stand-in for the Geneious host: checks that the caller is on the Swing event thread.
package com.nordedex.utilities;

import java.awt.EventQueue;

public class EventThreadCheck {
    public static void check() {
        if (!EventQueue.isDispatchThread()) {
            throw new IllegalStateException("Must be called on the event dispatch thread");
        }
    }
}
