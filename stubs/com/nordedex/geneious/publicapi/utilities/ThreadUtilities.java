// Stand-in for the Geneious host: runs work on the Swing event thread.
package com.nordedex.geneious.publicapi.utilities;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class ThreadUtilities {
    public static void invokeNowOrWait(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
