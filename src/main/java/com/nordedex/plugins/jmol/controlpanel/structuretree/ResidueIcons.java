/*
 * Supplies the small icons shown in the structure tree: atom icons loaded from per-element image
 * resources next to this class, residue icons drawn at runtime from ResidueStyle, and fixed chain
 * and 3D-structure icons. Atom and residue icons are cached in static maps by element or residue
 * code, so each distinct key is loaded or drawn once.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.utilities.IconUtilities;
import com.nordedex.plugins.jmol.IconLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class ResidueIcons {

    static Map<String, Icon> atomIcons = new HashMap<String, Icon>();

    static Icon getAtomIcon(String element) {
        if (atomIcons.containsKey(element)) {
            return atomIcons.get(element);
        }
        // Falls back to atom_Unknown.png when no atom_<element>.png resource exists, and that
        // fallback icon is then cached under the element key too.
        Icon icon = loadIcon(atomIconFileName(element));

        atomIcons.put(element, icon);
        return icon;
    }

    static Icon loadIcon(String fileName) {
        return IconLoader.loadIcon(ResidueIcons.class, fileName);
    }

    static Map<String, Icon> residueIcons = new HashMap<String, Icon>();

    static Icon getResidueIcon(String code) {
        if (residueIcons.containsKey(code)) {
            return residueIcons.get(code);
        }
        Icon icon = createResidueIcon(code);

        residueIcons.put(code, icon);
        return icon;
    }

    private static Icon createResidueIcon(String code) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics g = image.getGraphics();
        ResidueStyle style = ResidueStyle.forCode(code);
        g.setColor(style.color);
        // Fills a 14x14 square starting at (1,1), leaving a one-pixel transparent border around
        // the coloured tile.
        g.fillRect(1, 1, 16-2, 16-2);
        Font font = g.getFont();
        g.setFont(font.deriveFont(Font.BOLD));
        g.setColor(style.lightText ? Color.WHITE : Color.BLACK);
        // The label baseline sits at y=12, and x is 4 plus the style's offset, so ILE draws at x=6
        // and TRP at x=3.
        g.drawString(""+ style.oneLetterCode, 4 + style.xOffset, 12);
        return new ImageIcon(image);
    }

    static Icon getChainIcon() {
        // Not cached; each call loads the resource again.
        return loadIcon("chain.png");
    }

    static Icon get3DStructureIcon() {
        return IconUtilities.getIcons("3dStructure16.png").getIcon16();
    }

    private static String atomIconFileName(String element) {
        String fileName = "atom_" + element + ".png";
        return findResource(fileName) == null ? "atom_Unknown.png" : fileName;
    }

    private static URL findResource(String fileName) {
        return ResidueIcons.class.getResource(fileName);
    }

}
