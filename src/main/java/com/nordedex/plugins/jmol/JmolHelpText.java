/*
 * Builds the viewer's help page as one HTML fragment, with no html or body wrapper. Each private
 * helper appends one section to a shared StringBuilder, and buildHelpText calls them in a fixed
 * order: intro, view manipulation, selection controls, display menu, command help. Each section
 * after the intro starts with its own h3 heading, so sections do not depend on one another.
 * Reordering the calls reorders the page and changes nothing else.
 */
package com.nordedex.plugins.jmol;

class JmolHelpText {
	/**
	 * Builds a new string on every call, so callers may cache or rebuild it freely. The order of
	 * the appends below is the order the sections appear on the page.
	 */
	static String buildHelpText() {
		StringBuilder text = new StringBuilder();
		appendIntro(text);
		appendViewManipulation(text);
		appendSelectionControls(text);
		appendDisplayMenu(text);
		appendCommandHelp(text);
        return text.toString();
    }

    private static void appendIntro(StringBuilder text) {
        // This is plain text with no heading or paragraph tag. The trailing space in this literal
        // is what separates "three" from "dimensional" when the next append joins on.
        text.append("For molecular structure documents, such as PDB documents, this displays an interactive three ");
        text.append("dimensional view of the structure.");
    }

    private static void appendViewManipulation(StringBuilder text) {
        text.append("<h3>Structure View Manipulation</h3>");
        text.append("<ul><li>Click and drag the mouse to rotate the structure</li>");
        text.append("<li>Hold the Shift key then click and drag to zoom in/out</li>");
        text.append("<li>Hold the Shift key then double-click and drag to pan</li>");
        text.append("</ul>");
    }

    private static void appendSelectionControls(StringBuilder text) {
        text.append("<h3>Selection Controls</h3>");
        // This lead-in sentence sits as bare text between the heading and the list that follows,
        // so it renders as its own line.
        text.append("To the right of the structure are controls that let you control the selected part of the structure.");
        text.append("<ul><li>If the structure you are viewing contains more than one model, the <i>model</i> combo box will you choose between them</li>");
        text.append("<li>The <i>select</i> button lets you select all, none or the nonselected region of the structure, as well as by element, group type or secondary structure</li>");
        text.append("<li>The <i>highlight selected</i> checkbox lets you select whether to highlight the selected atoms in the structure view</li>");
        text.append("<li>The <i>structure tree</i> shows the atoms in the structure in a tree format. Click on regions in the tree to select thoses regions. You can also shift-click and control-click to select mutliple regions at once</li>");
        // Quotes inside the href are escaped so the anchor is emitted as real markup inside the
        // list item. This item also closes the list opened above.
        text.append("<li>The <i>command box</i> lets you type in arbitrary jmol scripting commands. To see some examples, select one of the pre-populated options in the box's drop-down. For a complete description of the commands you can use, see the <a href=\"http://www.stolaf.edu/academics/chemapps/jmol/docs\">online documentation</a></li></ul>");
    }

    private static void appendDisplayMenu(StringBuilder text) {
        text.append("<h3>Display Menu</h3>");
        text.append("At the top of the viewer is the display menu.  Here you can modify the appearance of the structure.");
        // Each list item names a Display menu entry in italics, followed by what it does. This
        // section has the same shape as the selection section.
        text.append("<ul><li><i>Reset</i> lets you reset the position of the structure, reset the appearance of the structure to the default, or reset the appearance of the structure to its appearance when it was last saved</li>");
        text.append("<li><i>Color</i> lets you change the color scheme of the selected region of the atom</li>");
        text.append("<li><i>Style</i> lets you change the style of the selected region of the molecule eg to spacefill or cartoon view</li>");
        text.append("<li><i>Atoms</i> lets you hide atoms or change their size in the selected region of the molecule. You can also choose whether to show hydrogen atoms and atom symbols</li>");
        text.append("<li><i>Bonds</i> lets you hide bonds or change their size in the selected region of the molecule.  Covalent/ionic bonds, hydrogen bonds and disulfide bonds can be affected separately</li>");
        text.append("<li><i>Effects</i> lets you toggle spin, antialiasing, stereo and slabbing effects for the whole molecule</li>");
        text.append("<li><i>Save</i> saves the current appearance of the molecule</li></ul>");
    }

    private static void appendCommandHelp(StringBuilder text) {
        text.append("<h3>Command Help</h3>");
        // Here the link text repeats the URL so it stays readable wherever the anchor is not
        // rendered as a link.
        text.append("For a complete list of commands supported by Jmol, visit <a href=\"http://chemapps.stolaf.edu/jmol/docs/\">http://chemapps.stolaf.edu/jmol/docs/</a>.");
    }
}
