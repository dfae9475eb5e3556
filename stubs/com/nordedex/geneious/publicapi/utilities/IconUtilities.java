// Stand-in for the Geneious host: the host's own art, here blank 16x16 icons.
package com.nordedex.geneious.publicapi.utilities;

import com.nordedex.geneious.publicapi.plugin.Icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class IconUtilities {
    public static Icons getIcons(String name) {
        return new Icons(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
    }
}
