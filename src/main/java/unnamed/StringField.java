/*
 * Reads one fixed-width text field from a line, returning the extracted text and rejecting an
 * empty result unless blanks were allowed at construction.
 */
package unnamed;

class StringField extends FixedWidthField<String> {

    private final boolean allowBlank;

    StringField(String description, int startIndex, int endIndex, boolean allowBlank) {
        super(description, startIndex, endIndex);

        this.allowBlank = allowBlank;
    }

    String readValue(String line) throws IllegalArgumentException {
        final String extractedField = extractField(line);

        // With allowBlank true, an empty extraction is returned unchanged instead of failing.
        if (!allowBlank && "".equals(extractedField)) {

            throw new IllegalArgumentException("Expected token representing " + description + " at " + describePosition() + " but there was only whitespace at that position");
        }

        return extractedField;
    }
}
