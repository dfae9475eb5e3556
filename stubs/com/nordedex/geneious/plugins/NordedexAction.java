// Stand-in for the Geneious host: an action whose work is done in actionDone.
package com.nordedex.geneious.plugins;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.geneious.publicapi.plugin.GeneiousActionOptions;

import java.awt.event.ActionEvent;

public abstract class NordedexAction extends GeneiousAction {
    public NordedexAction(GeneiousActionOptions options) {
        super(options);
    }

    public abstract void actionDone(ActionEvent e);

    public void actionPerformed(ActionEvent e) {
        actionDone(e);
    }
}
