package unnamed;

class StringField extends FixedWidthField<String> {

    private final boolean allowBlank;

    StringField(String description, int startIndex, int endIndex, boolean allowBlank) {
        super(description, startIndex, endIndex);

        this.allowBlank = allowBlank;
    }

    String readValue(String line) throws IllegalArgumentException {
        final String extractedField = extractField(line);

        if (!allowBlank && "".equals(extractedField)) {

            throw new IllegalArgumentException("Expected token representing " + description + " at " + describePosition() + " but there was only whitespace at that position");
        }

        return extractedField;
    }

    @Override
    protected String extractField(String line) throws IllegalArgumentException {

        if (line.length() < startIndex) {

            throw new IllegalArgumentException("Expected token representing " + description + " at characters " + startIndex + " to " + endIndex + " but line had only " + line.length() + " characters");
        }

        return line.substring(startIndex - 1, Math.min(endIndex, line.length())).trim();
    }
}
