// Stand-in for the Geneious host: a molecular structure document read from a PDB file.
package com.nordedex.geneious.publicapi.implementations.structure;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;

public class PdbDocument implements MolecularStructureDocument {
    private final String pdbText;

    public PdbDocument(String pdbText) {
        this.pdbText = pdbText;
    }

    public String getStructure() {
        return pdbText;
    }
}
