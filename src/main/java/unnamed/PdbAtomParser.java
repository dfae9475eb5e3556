/*
 * Splits one fixed-column atom line into an AtomRecord using shared static field definitions, each
 * fixing its own 1-based column range. parse builds the record, and its constructor reads each
 * field in turn, so a line too short for a required column or a non-numeric serial throws
 * IllegalArgumentException from the field reader. The chain identifier and insertion code are null
 * when blank, and the element is null when the line ends before column 78.
 */
package unnamed;

public class PdbAtomParser {

    private static final IntegerField atomSerialField = new IntegerField("atom serial number", 7, 11);
    private static final StringField atomNameField = new StringField("atom name", 13, 16, false);
    private static final StringField residueNameField = new StringField("residue name", 18, 20, false);
    private static final CharacterField chainIdField = new CharacterField("chain identifier", 22);
    private static final StringField residueSeqField = new StringField("residue sequence number", 23, 26, false);
    private static final CharacterField insertionCodeField = new CharacterField("insertion code", 27);
    private static final StringField elementNameField = new StringField("element name", 77, 78, true);

    public static class AtomRecord {

        public final Character chainId;
        public final String residueSeqCode;
        public final String residueName;
        public final String atomName;
        public final int atomSerial;
        public final String element;

        AtomRecord(String line) {

            chainId = PdbAtomParser.chainIdField.readValue(line);

            final Character insertion = PdbAtomParser.insertionCodeField.readValue(line);
            // Appends the insertion code to the residue sequence text, so "12" with insertion 'A'
            // gives "12A", while a blank insertion adds nothing.
            residueSeqCode = PdbAtomParser.residueSeqField.readValue(line) + (insertion == null ? "" : insertion);

            residueName = PdbAtomParser.residueNameField.readValue(line);
            atomName = PdbAtomParser.atomNameField.readValue(line);
            atomSerial = PdbAtomParser.atomSerialField.readValue(line);
            // The element column is optional; lines too short to hold it have no element
            element = line.length() < elementNameField.endIndex ? null : elementNameField.readValue(line);
        }
    }

    public static AtomRecord parse(String line) {
        return new AtomRecord(line);
    }
}
