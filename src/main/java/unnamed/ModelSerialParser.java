/*
 * Reads the model serial number from columns 11 to 14 of a record line as an int.
 */
package unnamed;

public class ModelSerialParser {
    
    private static final IntegerField modelSerialField = new IntegerField("model serial number", 11, 14);
    
    public static int parseModelSerial(String record) {

        return modelSerialField.readValue(record);
    }
}
