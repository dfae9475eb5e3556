/*
 * Offers a model picker for multi-model structures and turns the choice into Jmol model and select
 * commands. The combo box holds ALL followed by one ModelNumber per serial number given to
 * setModelSerialNumbers. A change listener set by the owner fires only when the selection really
 * moves. Script output is parsed for "model" or "frame" commands so the picker follows models
 * chosen from the command line. The picker is enabled only under a pro license.
 */
package com.nordedex.plugins.jmol.controlpanel;

import com.nordedex.geneious.publicapi.components.GComboBox;
import com.nordedex.geneious.publicapi.plugin.License;
import com.nordedex.plugins.jmol.JmolScriptHost;
import com.nordedex.plugins.jmol.controlpanel.structuretree.ModelNumber;
import com.nordedex.utilities.EventThreadCheck;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.virion.jam.util.SimpleListener;

class ModelSelectionPanel extends JPanel {
    /**
     * Items are ModelNumber.ALL at index 0, then one entry per serial in list order.
     */
    private final JComboBox models;
    /**
     * The last serial list passed in; it is null until setModelSerialNumbers has run, so the
     * getters below need that call first.
     */
    private List<Integer> values;
    private ItemListener listener;

    ModelSelectionPanel(JmolScriptHost scriptHost) {
        this.setLayout(new BorderLayout());
        JPanel modelSelectionBox = new JPanel();

        String modelLabelText = "Model:";
        JLabel modelLabel = new JLabel(modelLabelText);
        modelSelectionBox.add(modelLabel);

        models = new GComboBox();

        // Sizes the combo from one sample value instead of measuring every item.
        models.setPrototypeDisplayValue("xxxxx");
        addLicenseListener(modelLabelText, modelLabel);
        modelSelectionBox.add(models);

        add(modelSelectionBox, BorderLayout.NORTH);
        add(new JSeparator(), BorderLayout.CENTER);

        scriptHost.addOutputListener(new JmolScriptHost.ScriptOutputListener() {
            public void scriptExecuted(String line) {
                ModelNumber model = ModelPrefixParser.findModel(line);
                // Compared by equals so repeating the current model does not reselect it;
                // otherwise setSelectedItem fires the item listener, which may run the owner's
                // model script.
                if (model != null && !model.equals(models.getSelectedItem())) {
                    models.setSelectedItem(model);
                }
            }
        });
    }

    private void addLicenseListener(final String baseText, final JLabel label) {
        SimpleListener listener = new SimpleListener() {
            public void objectChanged() {
                label.setText(License.proOnlyName(baseText));
                models.setEnabled(License.isProVersion());
            }
        };
        License.addLicenseTypeChangeListener(listener);
        listener.objectChanged();
    }

    /**
     * True while the combo is refilled, so the item listener ignores the events that
     * removeAllItems and addItem fire.
     */
    private boolean settingModelSerialNumbers = false;

    void setModelSerialNumbers(List<Integer> values) {
        settingModelSerialNumbers = true;
        models.removeAllItems();
        models.addItem(ModelNumber.ALL);
        // With serials, the first real model at index 1 is selected instead of ALL; with none,
        // only ALL remains.
        if(!values.isEmpty()) {
            for(Integer serial : values) {
                models.addItem(ModelNumber.of(serial));
            }
            models.setSelectedIndex(1);
        }
        this.values = values;
        settingModelSerialNumbers = false;
        // The listener is called once by hand after the refill, with a null event, so the owner
        // reacts a single time to the new selection rather than to each step.
        if(listener != null) {
            listener.itemStateChanged(null);
        }
    }

    ModelNumber getCurrentModel() {
        // A document without MODEL records is treated as model 1.
        return values.isEmpty() ? ModelNumber.of(1) : (ModelNumber)models.getSelectedItem();
    }

    boolean hasMoreThanOneModelSerialNumber() {
        return values.size() > 1;
    }

    String getModelScript() {
        // Builds two lines from the selected item's string form: a Model command, then a select of
        // getModelExpression.
        return "Model " + models.getSelectedItem() + "\nselect " + getModelExpression() + '\n';
    }

    public String getModelExpression() {
        if(models.getSelectedItem() == ModelNumber.ALL) {
            return "all";
        } else {
            return "*/" + models.getSelectedItem();
        }
    }

    /**
     * Compared by reference with the new selection, so the change listener runs only when the
     * selected object differs from the one seen on the previous call, and only while the combo is
     * not empty.
     */
    private Object modelLastTimeListenerFired = null;

    void setModelChangeListener(final SimpleListener changeListener) {
        if(listener != null) {
            models.removeItemListener(listener);
        }

        listener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(settingModelSerialNumbers) {
                    return ; //ignore events fired while the combo box is being refilled
                }
                EventThreadCheck.check();
                Object selectedModel = models.getSelectedItem();
                if(modelLastTimeListenerFired != selectedModel &&
                    models.getItemCount() > 0
                    ) {
                    changeListener.objectChanged();
                }
                modelLastTimeListenerFired = models.getSelectedItem();
            }
        };
        models.addItemListener(listener);
    }

    /**
     * Pulls a model number out of a script or output line; "model " is tried before "frame ", so a
     * line holding both yields the model value when it parses.
     */
    private static class ModelPrefixParser {
        private static final ModelPrefixParser[] prefixes = {
                new ModelPrefixParser("model "),
                new ModelPrefixParser("frame ")
        };

        private final String prefix;

        ModelPrefixParser(String prefix) {
            this.prefix = prefix;
        }

        static ModelNumber findModel(String message) {
            for(ModelPrefixParser prefix : prefixes) {
                ModelNumber extracted = prefix.parseModel(message);
                if( extracted != null) {
                    return extracted;
                }
            }
            return null;
        }

        private ModelNumber parseModel(String message) {
            // Each prefix is looked for after a newline, then after a semicolon, then at the very
            // start; matching is case-sensitive and takes the first hit in that order.
            for (String prefix : new String[] { '\n' + this.prefix, ';' + this.prefix }) {
                int index = message.indexOf(prefix);
                if(index != -1) {
                    return parseModelAt(message, index + prefix.length());
                }
            }
            if(message.startsWith(prefix)) {
                return parseModelAt(message, prefix.length());
            }
            return null;
        }

        private static ModelNumber parseModelAt(String message, int index) {
            return toModel(message.substring(index, findModelEnd(message, index)));
        }

        /**
         * The number runs to the nearest ';' or newline, or to the end: "zap;model 2;spin on"
         * matches ";model " and yields "2".
         */
        private static int findModelEnd(String message, int from) {
            int semicolonEnd = message.indexOf(';', from);
            int newlineEnd = message.indexOf('\n', from);
            if(semicolonEnd == -1) {
                if(newlineEnd == -1) {
                    return message.length();
                } else {
                    return newlineEnd;
                }
            } else if(newlineEnd == -1) {
                 return semicolonEnd;
            } else {
                return Math.min(semicolonEnd, newlineEnd);
            }
        }

        private static ModelNumber toModel(String rawModel) {
            // "all" and "0" both mean every model; text that is not a plain integer, such as "2.1"
            // or " 2", makes the parse throw, and null is returned so the line is ignored.
            if("all".equals(rawModel) || "0".equals(rawModel)) {
                return ModelNumber.ALL;
            } else {
                try {
                    return ModelNumber.of(Integer.parseInt(rawModel));
                } catch(RuntimeException e) {
                    return null;
                }
            }
        }
    }    
}
