/*
 * Draws each structure node with the node's own icon. Without a pro licence, every label goes
 * through License.proOnlyName and the cell is drawn disabled. Minimum and maximum sizes are pinned
 * to the preferred size.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.plugin.License;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class StructureTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The super call sets the text from toString and the selection colours. The icon is set
        // afterwards, so it replaces the default leaf or folder icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        StructureTreeNode node = (StructureTreeNode) value;
        setIcon(node.icon);
        if (!License.isProVersion()) {
            setText(License.proOnlyName(getText()));
            setEnabled(false);
        }
        return this;
    }

    @Override
    public Dimension getMaximumSize() {
        return super.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return super.getPreferredSize();
    }
}
