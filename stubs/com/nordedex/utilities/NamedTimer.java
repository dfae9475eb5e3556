// Stand-in for the Geneious host: a Swing timer with a name, which this stand-in does not use.
package com.nordedex.utilities;

import java.awt.event.ActionListener;

import javax.swing.Timer;

public class NamedTimer extends Timer {
    public NamedTimer(String name, int delay, ActionListener listener) {
        super(delay, listener);
    }
}
