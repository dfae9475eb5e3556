// Stand-in for the Geneious host: its check box.
package com.nordedex.components;

import javax.swing.JCheckBox;

public class GCheckBox extends JCheckBox {
    public GCheckBox(String text, boolean selected, boolean opaque) {
        super(text, selected);
        setOpaque(opaque);
    }
}
