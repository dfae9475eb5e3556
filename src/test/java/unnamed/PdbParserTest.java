/*
 * Checks the fixed-column field readers for PDB lines, and the atom and model parsers built on
 * them. Positions count from 1 and include both ends, as ATOM shows: columns 7 to 11 hold serial
 * 2. Bad positions or an empty description fail in the constructor. A short line, a blank value
 * where none is allowed, or a non-number fail in readValue. Each failure is an
 * IllegalArgumentException whose message the tests match in part.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PdbParserTest {
    private static final String ATOM = "ATOM      2  CA  ALA A   1      11.639   6.071  -5.147  1.00  0.00           C";

    /**
     * Passes only if the parse throws IllegalArgumentException with a message containing the
     * expected text. Finishing without an exception fails the test, and any other exception type
     * escapes it as an error.
     */
    private static void assertRejected(String expectedMessage, Runnable parse) {
        try {
            parse.run();
            fail("expected: " + expectedMessage);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expectedMessage));
        }
    }

    @Test
    public void fieldsRejectPositionsOutsideTheLineAndBlankDescriptions() {
        assertRejected("count from 1", new Runnable() {
            public void run() {
                // Start 0 is refused with the count-from-1 message, and a negative start is
                // refused by the greater-than-0 check.
                new IntegerField("serial", 0, 4);
            }
        });
        assertRejected("greater than 0", new Runnable() {
            public void run() {
                new IntegerField("serial", -2, 4);
            }
        });
        assertRejected("5 < 7", new Runnable() {
            public void run() {
                // An end before its start is refused with both numbers in the message.
                new StringField("name", 7, 5, true);
            }
        });
        assertRejected("non-empty", new Runnable() {
            public void run() {
                new CharacterField("", 3);
            }
        });
    }

    @Test
    public void fieldsReadTrimmedValuesAndSayWhatIsWrongWithALine() {
        assertEquals(Integer.valueOf(2), new IntegerField("serial", 7, 11).readValue(ATOM));
        assertEquals("C", new StringField("element", 77, 80, false).readValue(ATOM));
        // Columns 67 to 76 are all spaces; with the last argument true they read as an empty
        // string, while the same field with false is rejected below.
        assertEquals("", new StringField("element", 67, 76, true).readValue(ATOM));
        // Column 27 is a space, and a blank character field reads as null.
        assertNull(new CharacterField("insertion code", 27).readValue(ATOM));
        assertRejected("but line had only 4 characters", new Runnable() {
            public void run() {
                new IntegerField("serial", 7, 11).readValue("ATOM");
            }
        });
        assertRejected("only whitespace", new Runnable() {
            public void run() {
                new StringField("element", 67, 76, false).readValue(ATOM);
            }
        });
        assertRejected("but found \"ALA\"", new Runnable() {
            public void run() {
                // Columns 18 to 20 hold ALA, so reading them as an integer fails and the message
                // quotes what was found.
                new IntegerField("serial", 18, 20).readValue(ATOM);
            }
        });
    }

    @Test
    public void atomRecordsReadTheElementOnlyWhereTheLineHoldsIt() {
        PdbAtomParser.AtomRecord atom = PdbAtomParser.parse(ATOM);
        assertEquals("A ALA 1 CA 2 C", atom.chainId + " " + atom.residueName + " " + atom.residueSeqCode + " " + atom.atomName + " " + atom.atomSerial + " " + atom.element);
        // Puts B in column 27 and cuts the line after column 66, so the element column is gone.
        atom = PdbAtomParser.parse(ATOM.substring(0, 26) + "B" + ATOM.substring(27, 66));
        // The character in column 27 is joined to the residue number, giving "1B".
        assertEquals("1B", atom.residueSeqCode);
        // A line too short for the element column gives a null element rather than an error.
        assertNull(atom.element);
        assertEquals(12, ModelSerialParser.parseModelSerial("MODEL       12"));
    }
}
