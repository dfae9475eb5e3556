// Stand-in for the Geneious host: a document with its fields and additional XML, kept in memory.
package com.nordedex.geneious.publicapi.documents;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class AnnotatedPluginDocument {
    private static int documentCount = 0;

    private final Object document;
    private final String urn = "urn:local:" + (++documentCount);
    private final Map<String, Object> fieldValues = new HashMap<String, Object>();
    private final Map<String, Element> additionalXml = new HashMap<String, Element>();

    public AnnotatedPluginDocument(Object document) {
        this.document = document;
    }

    public String getURN() {
        return urn;
    }

    public <E extends Exception> Object getDocumentOrThrow(Class<E> exceptionClass) throws E {
        return document;
    }

    public Element getAdditionalXml(String key, boolean shared) throws IOException {
        return additionalXml.get(key);
    }

    public void setAdditionalXml(String key, boolean shared, Element xml) throws IOException {
        additionalXml.put(key, xml);
    }

    public Object getFieldValue(DocumentField field) {
        return fieldValues.get(field.getCode());
    }

    public void setFieldValue(DocumentField field, Object value) {
        fieldValues.put(field.getCode(), value);
    }
}
