/*
 * Holds the display style for each residue code used when drawing residue icons: a one-letter
 * label, a fill colour, whether the label is light, and a horizontal label nudge. Styles are
 * looked up by three-letter amino-acid code or single nucleotide letter in a fixed map, and any
 * code not in the map gets the shared UNKNOWN style.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

class ResidueStyle {
    final String threeLetterCode;
    final char oneLetterCode;
    final Color color;
    /**
     * True makes ResidueIcons draw the label in white, false in black.
     */
    final boolean lightText;
    /**
     * Pixels added to the label's x position; the four-argument constructor sets it to 0.
     */
    final int xOffset;

    private ResidueStyle(String threeLetterCode, char oneLetterCode, Color color, boolean lightText, int xOffset) {
        this.threeLetterCode = threeLetterCode;
        this.oneLetterCode = oneLetterCode;
        this.color = color;
        this.lightText = lightText;
        this.xOffset = xOffset;
    }

    private ResidueStyle(String threeLetterCode, char oneLetterCode, Color color, boolean lightText) {
        this(threeLetterCode, oneLetterCode, color, lightText, 0);
    }

    /**
     * Matching is exact and case-sensitive, so "asp" or any unlisted code returns UNKNOWN rather
     * than null.
     */
    public static ResidueStyle forCode(String threeLetter) {
        ResidueStyle style = STYLES.get(threeLetter);
        return style == null ? UNKNOWN : style;
    }

    /**
     * Filled once in the anonymous subclass's instance initializer; each key equals the entry's
     * threeLetterCode, and residues in one group share a colour, e.g. ASP and GLU both use (230,
     * 10, 10).
     */
    private static final Map<String, ResidueStyle> STYLES = new HashMap<String, ResidueStyle>() {
        {
            put("ASP", new ResidueStyle("ASP", 'D', new Color(230, 10, 10), false));
            put("GLU", new ResidueStyle("GLU", 'E', new Color(230, 10, 10), false));
            put("LYS", new ResidueStyle("LYS", 'K', new Color(20, 90, 255), true));
            put("ARG", new ResidueStyle("ARG", 'R', new Color(20, 90, 255), true));
            put("PHE", new ResidueStyle("PHE", 'F', new Color(50, 50, 170), true));
            put("TYR", new ResidueStyle("TYR", 'Y', new Color(50, 50, 170), true));
            put("GLY", new ResidueStyle("GLY", 'G', new Color(235, 235, 235), false));
            put("ALA", new ResidueStyle("ALA", 'A', new Color(200, 200, 200), false));
            put("HIS", new ResidueStyle("HIS", 'H', new Color(130, 130, 210), false));
            put("PRO", new ResidueStyle("PRO", 'P', new Color(220, 150, 130), false));
            put("CYS", new ResidueStyle("CYS", 'C', new Color(230, 230, 0), false));
            put("MET", new ResidueStyle("MET", 'M', new Color(230, 230, 0), false));
            put("SER", new ResidueStyle("SER", 'S', new Color(250, 150, 0), false));
            put("THR", new ResidueStyle("THR", 'T', new Color(250, 150, 0), false));
            put("ASN", new ResidueStyle("ASN", 'N', new Color(0, 220, 220), false));
            put("GLN", new ResidueStyle("GLN", 'Q', new Color(0, 220, 220), false));
            put("LEU", new ResidueStyle("LEU", 'L', new Color(15, 130, 15), true, 1));
            put("VAL", new ResidueStyle("VAL", 'V', new Color(15, 130, 15), true));
            put("ILE", new ResidueStyle("ILE", 'I', new Color(15, 130, 15), true, 2));
            put("TRP", new ResidueStyle("TRP", 'W', new Color(180, 90, 180), false, -1));
            // Single-letter keys cover nucleotide bases and stay distinct from the amino-acid
            // keys, so "A" gives a red tile while "ALA" gives a grey one.
            put("A", new ResidueStyle("A", 'A', new Color(255, 0, 0), false));
            put("C", new ResidueStyle("C", 'C', new Color(0, 0, 255), true));
            put("G", new ResidueStyle("G", 'G', new Color(255, 255, 0), false));
            put("T", new ResidueStyle("T", 'T',new Color(0, 255, 0), false));
        }
    };

    /**
     * Fallback style: white fill, black '?' label, no offset and a null three-letter code.
     */
    static ResidueStyle UNKNOWN = new ResidueStyle(null, '?', new Color(255, 255, 255), false);

}
