/*
 * Lists the display styles in menu order, including two divider markers, and produces for each the
 * viewer commands that switch it on or off. Most constants build both from a command word and a
 * size; Spacefill and BallAndStick override both, turning atoms and bonds off together.
 */
package com.nordedex.plugins.jmol.actions.styleaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

enum Style {
    Hidden("Hidden", null),
    Divider1(null, null) {
        @Override boolean isDivider() {
            return true;
        }
    },

    /**
     * Its on script restricts commands to the current selection with subset, sets every atom to 1,
     * then overrides per element number from the map, and finally resets select and subset to all.
     */
    Spacefill("Spacefill", null, null, USE_DEFAULT_SIZE()) {
        @Override
        String offScript() {
            return atomsAndBondsOff();
        }

        @Override
        List<String> onScript() {
            List<String> script = new ArrayList<String>();
            script.add("subset selected");
            script.add("spacefill 1");
            for (Map.Entry<Integer, String> entry : elemnoToSpacefill.entrySet()) {
                script.add("select elemno=" + entry.getKey());
                script.add("spacefill " + entry.getValue());
            }
            script.add("select all");
            script.add("subset all");
            return script;
        }

        // Entries are visited in HashMap order, which does not matter since each targets a
        // different element number.
        private Map<Integer, String> elemnoToSpacefill = new HashMap<Integer, String>() {
            {
                put(1, "1.20");
                put(6, "1.95");
                put(7, "1.85");
                put(8, "1.70");
                put(15, "2.08");
                put(16, "2.00");
            }
        };
    },

    BallAndStick("Ball and stick", null, null, USE_DEFAULT_SIZE()) {
        @Override
        String offScript() {
            return atomsAndBondsOff();
        }

        @Override
        List<String> onScript() {
            return Arrays.asList("wireframe 30", "spacefill -20");
        }
    },

    /**
     * Wireframe and Sticks share a command word, so each one's off script also turns off the
     * other.
     */
    Wireframe("Wireframe", "wireframe", null, 25),
    Sticks("Sticks", "wireframe", null, 75),

    Divider2(null, null) {
        @Override boolean isDivider() {
            return true;
        }
    },

    Backbone("Backbone", "backbone", null, 100),

    CartoonWithBorder("Cartoon", "cartoon", true, USE_DEFAULT_SIZE()),
    Ribbons("Ribbons", "ribbon", false, USE_DEFAULT_SIZE()),
    Rockets("Rockets", "rocket"),
    Strands("Strands", "strand"),
    Trace("Trace", "trace"),
    Dots("Dots", "dots"),
    MeshRibbon("Mesh ribbon", "meshribbon"),
    ;

    /**
     * Marks a constant as having no explicit size; toggleScript then emits "on" instead of a
     * number, e.g. Backbone gives "backbone 100" and Rockets "rocket on".
     */
    private static int USE_DEFAULT_SIZE() {
        return -1;
    }

    private final String name;
    private final String scriptName;
    private final Boolean hasBorder;
    private final int size;

    Style(String name, String scriptName, Boolean hasBorder, int size) {
        this.name = name;
        this.scriptName = scriptName;
        this.hasBorder = hasBorder;
        this.size = size;
    }

    Style(String name, String scriptName) {
        this(name, scriptName, null, USE_DEFAULT_SIZE());
    }

    String getName() {
        return name;
    }

    String offScript() {
        return scriptName + " off";
    }

    /**
     * Always two entries; the second is an empty string when hasBorder is null.
     */
    List<String> onScript() {
        return Arrays.asList(toggleScript(), ribbonBorderScript());
    }

    private String toggleScript() {
        return scriptName + " " + (size == USE_DEFAULT_SIZE() ? "on" : size);
    }

    private String ribbonBorderScript() {
        // Null gives no border command; true and false pick the on or off word.
        if(hasBorder == null) return "";
        return "set ribbonBorder=" + (this.hasBorder ? " on" : "off");
    }

    boolean isDivider() {
        return false;
    }

    private static String atomsAndBondsOff() {
        return "wireframe off; spacefill off";
    }
}
