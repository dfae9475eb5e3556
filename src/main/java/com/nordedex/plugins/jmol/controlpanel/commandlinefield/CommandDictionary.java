/*
 * Wraps a key-to-command map as select commands and, from each key, builds entries for the command
 * field's drop-down list; the second constructor merges several dictionaries into one.
 */
package com.nordedex.plugins.jmol.controlpanel.commandlinefield;

import com.nordedex.plugins.jmol.controlpanel.SelectCommands;

import java.util.Map;
import java.util.Vector;

class CommandDictionary extends SelectCommands {
    private final Vector dictionaryEntries = new Vector();

    CommandDictionary(Map<String, String> selectCommands) {
        super(selectCommands);
        for(String key : selectCommands.keySet()) {
            dictionaryEntries.add(CommandLineField.createDictionaryEntry(key));
        }
    }

    CommandDictionary(CommandDictionary... dictionaries) {
        super(dictionaries);
        for(CommandDictionary dictionary : dictionaries) {
            // Copies each source dictionary's entries into this one, in argument order.
            entries.putAll(dictionary.entries);

        }
    }

    Vector getEntries() {
        return dictionaryEntries;
    }
}
