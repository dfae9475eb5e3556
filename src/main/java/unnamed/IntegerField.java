/*
 * Reads a trimmed fixed-width column as an Integer, rethrowing parse failures as
 * IllegalArgumentException naming the field and its columns.
 */
package unnamed;

class IntegerField extends FixedWidthField<Integer> {

    IntegerField(String description, int startIndex, int endIndex) {
        super(description, startIndex, endIndex);
    }

    Integer readValue(String line) throws IllegalArgumentException {

        final String extractedField = extractField(line);

        try {
            // A blank column trims to an empty string and fails here rather than giving null.
            return Integer.valueOf(extractedField);
        } catch (NumberFormatException e) {

            throw new IllegalArgumentException("Expected integer representing " + description + " between characters " + startIndex + " and " + endIndex + " but found \"" + extractedField + "\"");
        }
    }
}
