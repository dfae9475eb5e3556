// Stand-in for the Geneious host: its combo box.
package com.nordedex.geneious.publicapi.components;

import javax.swing.JComboBox;

public class GComboBox extends JComboBox {
}
