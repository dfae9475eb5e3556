/*
 * Walks the text of a structure document line by line. Each line that begins with one of the
 * subclass's keywords followed by a space goes to handleLine. Subclasses choose the keywords and
 * decide when to stop.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.publicapi.documents.types.MolecularStructureDocument;
import com.nordedex.geneious.publicapi.utilities.GeneralUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public abstract class StructureLineScanner {
    private final MolecularStructureDocument document;

    protected StructureLineScanner(MolecularStructureDocument document) {
        this.document = document;
    }

    protected abstract List<String> getKeywords();

    /**
     * @param reader if you need to slurp lines manually
     * @return <code>true</code> to continue
     */
    protected abstract boolean handleLine(String line, BufferedReader reader) throws IOException;

    public boolean scan() {
        String structure = document.getStructure();
        BufferedReader reader = new BufferedReader(new StringReader(structure));

        try {
            readLines(reader);
        } catch(IOException e) {
            return true;
        } catch(IllegalArgumentException e) {
            // An IllegalArgumentException from reading or from handleLine makes scan return false;
            // the reader is closed in every case.
            return false;
        } finally {
            GeneralUtilities.attemptClose(reader);
        }
        return true;
    }

    private void readLines(BufferedReader reader) throws IOException {
        String line;
        while((line = reader.readLine()) != null) {
            // Keywords are fetched again for each line, and a line matching several of them is
            // handled once per match; lines read inside handleLine skip this check.
            for(String keyword : getKeywords()) {
                if(line.startsWith(keyword + ' ')) {
                    if(!handleLine(line, reader)) {
                        return;
                    }
                }
            }
        }
    }
}
