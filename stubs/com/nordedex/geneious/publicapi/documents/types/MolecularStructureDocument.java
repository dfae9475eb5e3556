// Stand-in for the Geneious host: a document that holds a molecular structure.
package com.nordedex.geneious.publicapi.documents.types;

public interface MolecularStructureDocument {
    /** @return the structure as the text of a PDB file */
    String getStructure();
}
