/*
 * Describes a column range of a fixed-width text line by 1-based, inclusive start and end
 * positions, and cuts that range out for subclasses that turn it into a typed value. The
 * constructor rejects bad ranges and empty descriptions, so every instance keeps startIndex >= 1
 * and endIndex >= startIndex.
 */
package unnamed;

abstract class FixedWidthField<T> {

    final int startIndex;
    final int endIndex;
    final String description;

    FixedWidthField(String description, int startIndex, int endIndex) {

        if (startIndex == 0) {
            throw new IllegalArgumentException("Indices in PDB document field count from 1");
        }

        if (startIndex < 0) {
            throw new IllegalArgumentException("Indices in PDB document field must be greater than 0");
        }

        if (endIndex < startIndex) {
            throw new IllegalArgumentException("Last index in PDB document field must be greater than or equal to first index, but got " + endIndex + " < " + startIndex);
        }

        if (description == null || "".equals(description)) {
            throw new IllegalArgumentException("Description must be non-empty");
        }

        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.description = description;
    }

    protected String extractField(String line) throws IllegalArgumentException {
        if (line.length() < startIndex) {

            throw new IllegalArgumentException("Expected token representing " + description + " at " + describePosition() + " but line had only " + line.length() + " characters");
        }

        // Turns the 1-based inclusive positions into substring bounds and clips at the line end,
        // so columns 7 to 11 on a 9-character line take indices 6 to 9 before trimming.
        return line.substring(startIndex - 1, Math.min(endIndex, line.length())).trim();
    }

    public String describePosition() {
        return "characters " + startIndex + " to " + endIndex;
    }

    @Override
    public String toString() {
        return description + " at " + describePosition();
    }
}
