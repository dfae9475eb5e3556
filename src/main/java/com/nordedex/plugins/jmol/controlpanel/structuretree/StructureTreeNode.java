/*
 * Tree nodes for each structure level. Each factory fixes a node's level, icon, index and label,
 * and supplies sameAs, which tests whether an atom record belongs to that node. Root and model
 * nodes answer getModel themselves; deeper nodes ask their parent, so the answer comes from the
 * nearest model or root ancestor. Equality uses level, index and text, not icon, parent or
 * children.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.PdbAtomParser;

abstract class StructureTreeNode extends DefaultMutableTreeNode {
    final Level level;
    final Icon icon;
    final String index;
    final boolean parentIsHetatm;
    /**
     * Not final because StructureTree.populate relabels the root.
     */
    String text;

    private StructureTreeNode(Level level, Icon icon, String index, String text) {
        this(level, icon, index, text, false);
    }

    /**
     * Only forResidue passes parentIsHetatm; the other factories leave it false. For a residue it
     * removes the icon.
     */
    private StructureTreeNode(Level level, Icon icon, String index, String text, boolean parentIsHetatm) {
        super();
        this.level = level;
        this.icon = icon;
        this.index = index;
        this.text = text;
        this.parentIsHetatm = parentIsHetatm;
    }

    /**
     * Nodes at the same level with the same index and label are equal wherever they sit in the
     * tree. hashCode mixes the same three fields with a factor of 37, keeping the two consistent.
     */
    public boolean equals(Object o) {
        if(!(o instanceof StructureTreeNode)) {
            return false;
        }
        StructureTreeNode other = (StructureTreeNode) o;
        return level == other.level && index.equals(other.index) && text.equals(other.text);
    }

    public int hashCode() {
        int result = level.hashCode();
        result = 37*result + index.hashCode();
        result = 37*result + text.hashCode();
        return result;
    }

    abstract boolean sameAs(PdbAtomParser.AtomRecord data);

    /**
     * The root's text is empty until populate labels it. getModel takes the token after the last
     * space: "Model 3" gives 3, while "All" has no space, so parseInt throws
     * NumberFormatException.
     */
    static StructureTreeNode forRoot() {
        return new StructureTreeNode(Level.All, ResidueIcons.get3DStructureIcon(), "", "") {
            // The root never claims an atom record, and neither does a model node.
            boolean sameAs(PdbAtomParser.AtomRecord data) {
                return false;
            }
            protected int getModel() {
                if("".equals(text)) {
                    throw new IllegalArgumentException("Should not be asking about the model of a root with models beneath it");
                }
                return Integer.parseInt(text.substring(text.lastIndexOf(" ") + 1));
            }
        };
    }

    static StructureTreeNode forModel(final int model) {
        return new StructureTreeNode(Level.Model, ResidueIcons.get3DStructureIcon(), model+"", "Model " + model) {
            boolean sameAs(PdbAtomParser.AtomRecord data) {
                return false;
            }

            @Override
            protected int getModel() {
                return model;
            }
        };
    }

    static StructureTreeNode forChain(final PdbAtomParser.AtomRecord data) {
        // A null chainId gives the label "Chain " and, through string concatenation, the index
        // "null".
        String text = "Chain " + (data.chainId == null ? "" : data.chainId);
        return new StructureTreeNode(Level.Chain, ResidueIcons.getChainIcon(), data.chainId + "", text) {
            boolean sameAs(PdbAtomParser.AtomRecord other) {
                return data.chainId == other.chainId;
            }
        };
    }

    static StructureTreeNode forResidue(final PdbAtomParser.AtomRecord data, boolean parentIsHetatm) {
        String text = data.residueSeqCode + " " + data.residueName;
        // Residues under a HETATM parent get no icon; all others get an icon looked up by residue
        // name.
        Icon icon = parentIsHetatm ? null : ResidueIcons.getResidueIcon(data.residueName);
        return new StructureTreeNode(Level.Residue, icon, data.residueSeqCode, text, parentIsHetatm) {
            boolean sameAs(PdbAtomParser.AtomRecord other) {
                // Matches on chain and residue sequence code; the residue name is not compared.
                return data.chainId == other.chainId && data.residueSeqCode.equals(other.residueSeqCode);
            }
        };
    }

    static StructureTreeNode forAtom(final PdbAtomParser.AtomRecord data) {
        // For example, serial 5, name CA and element C give "5 CA (C)"; with no element the label
        // is "5 CA".
        String text = "" + data.atomSerial + " " + data.atomName + (data.element == null ? "" : " (" + data.element + ")");
        return new StructureTreeNode(Level.Atom, ResidueIcons.getAtomIcon(data.element), data.atomSerial+"", text) {
            boolean sameAs(PdbAtomParser.AtomRecord other) {
                return data.chainId == other.chainId &&
                        data.residueSeqCode.equals(other.residueSeqCode) &&
                        data.atomSerial == other.atomSerial;
            }
        };
    }

    public String toString() {
        return text;
    }

    /**
     * Walks up to the nearest ancestor that overrides it. Chain, residue and atom nodes all rely
     * on this.
     */
    protected int getModel() {
        return ((StructureTreeNode)getParent()).getModel();
    }
}
