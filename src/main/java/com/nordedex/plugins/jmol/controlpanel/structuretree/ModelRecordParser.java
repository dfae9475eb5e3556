/*
 * Builds part of a structure tree from PDB-style records by handling lines that start with MODEL
 * or ATOM. A MODEL line selects one of three outcomes from the serial number and the requested
 * ModelNumber: with ModelNumber.ALL the model gets its own node, which is added under parentNode;
 * a requested model's records go straight into parentNode; any other model is parsed into a node
 * that is never attached. The StructureTreeBuilder instances do the record parsing and read
 * directly from the shared reader.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.plugins.jmol.controlpanel.StructureLineScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import unnamed.ModelSerialParser;

class ModelRecordParser extends StructureLineScanner {
    private final StructureTreeNode parentNode;
    private final ModelNumber model;

    ModelRecordParser(MolecularStructureDocument doc, StructureTreeNode parentNode, ModelNumber model) {
        super(doc);
        this.parentNode = parentNode;
        this.model = model;
    }

    @Override
    protected List<String> getKeywords() {
        return Arrays.asList("MODEL", "ATOM");
    }

    @Override
    protected boolean handleLine(String line, BufferedReader reader) throws IOException {
        if (line.startsWith("MODEL")) {
            // MODEL followed by any of the following record types  MUST come first:
            // ANISOU, ATOM, HETATM, TER, HELIX, SHEET, TURN, SSBOND, LINK, ENDMDL
            int modelNumber = ModelSerialParser.parseModelSerial(line);
            // The MODEL line itself is not handed to the builder, so the line after it is read
            // here and passed as the builder's first record; at end of stream this is null.
            String nextLine = reader.readLine();
            if(model == ModelNumber.ALL) {
                // at least to the first model...  Hack!
                StructureTreeNode modelNode = StructureTreeNode.forModel(modelNumber);
                StructureTreeBuilder builder = new StructureTreeBuilder(modelNode);
                builder.parseRecords(nextLine, reader);
                // Adding after parsing means the node joins the tree already holding the model's
                // records.
                parentNode.add(modelNode);
                return true;
            } else if (model.includes(modelNumber)) {
                // We need to parse this model... so don't add a new model node
                StructureTreeBuilder builder = new StructureTreeBuilder(parentNode);
                builder.parseRecords(nextLine, reader);
            } else {
                // The records are still parsed so that the reader moves past this model, but the
                // node is dropped.
                StructureTreeNode modelNode = StructureTreeNode.forModel(modelNumber);
                StructureTreeBuilder builder = new StructureTreeBuilder(modelNode);
                builder.parseRecords(nextLine, reader);
                return true;
            }
        } else {
            // Records outside any MODEL block, such as ATOM lines in a single-model file, go
            // straight into parentNode.
            StructureTreeBuilder builder = new StructureTreeBuilder(parentNode);
            builder.parseRecords(line, reader);
        }
        return false;
    }
}
