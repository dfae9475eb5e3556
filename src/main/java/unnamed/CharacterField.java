/*
 * Reads a single-column fixed-width field as a Character, giving null when that column is blank or
 * holds only whitespace.
 */
package unnamed;

class CharacterField extends FixedWidthField<Character> {

    CharacterField(String description, int index) {
        super(description, index, index);
    }

    Character readValue(String line) throws IllegalArgumentException {
        final String extractedField = extractField(line);

        if ("".equals(extractedField)) {

            return null;

        } else {

            return extractedField.charAt(0);
        }
    }
}
