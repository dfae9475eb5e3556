// Stand-in for the Geneious host: a button for an action; for a sub menu it pops the sub menu's actions up.
package com.nordedex.geneious.publicapi.components;

import com.nordedex.geneious.publicapi.plugin.GeneiousAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GButton extends JButton {
    public GButton(final GeneiousAction action) {
        super(action);
        if (action instanceof GeneiousAction.SubMenu) {
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ((GeneiousAction.SubMenu) action).createMenu().getPopupMenu().show(GButton.this, 0, getHeight());
                }
            });
        }
    }
}
