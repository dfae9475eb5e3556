// Stand-in for the Geneious host: a named field of a document.
package com.nordedex.geneious.publicapi.documents;

public class DocumentField {
    private final String code;

    private DocumentField(String code) {
        this.code = code;
    }

    public static DocumentField createStringField(String name, String description, String code) {
        return new DocumentField(code);
    }

    public String getCode() {
        return code;
    }
}
