/*
 * Supplies the serial numbers of a structure's MODEL records in file order and memoises them per
 * document object. A StructureLineScanner subclass reads each line that begins "MODEL " and
 * collects its parsed serial.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ModelSerialParser;

class ModelSerialNumberCache {
    private static final Map<MolecularStructureDocument, List<Integer>> cache
            = new HashMap<MolecularStructureDocument, List<Integer>>();

    static List<Integer> getModelSerialNumbers(MolecularStructureDocument document) {
        List<Integer> ret = cache.get(document);
        if(ret != null) {
            return ret;
        }

        ModelSerialScanner scanner = new ModelSerialScanner(document);
        // A failed scan returns an empty list without caching it, so the document is scanned again
        // on the next request.
        if(!scanner.scan()) {
            return Collections.emptyList();
        } else {
            ret = scanner.getSerialNumbers();
            cache.put(document, ret);
        }
        return ret;
    }
    
    private static class ModelSerialScanner extends StructureLineScanner {
        ModelSerialScanner(MolecularStructureDocument document) {
            super(document);
        }

        private final List<Integer> serialNumbers = new ArrayList<Integer>();

        @Override
        protected List<String> getKeywords() {
            return Collections.singletonList("MODEL");
        }

        @Override
        protected boolean handleLine(String line, BufferedReader reader) throws IOException {
            // Returning true keeps scanning so every MODEL line is collected; an
            // IllegalArgumentException from the parser makes scan report failure.
            serialNumbers.add(Integer.valueOf(ModelSerialParser.parseModelSerial(line)));
            return true;
        }

        List<Integer> getSerialNumbers() {
            return serialNumbers;
        }
    }    
}
