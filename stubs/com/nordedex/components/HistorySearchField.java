// Stand-in for the Geneious host: a text field with a watermark and a drop-down (opened by a click or the down
// key) of the words it has kept, newest first, in memory for each history key.
package com.nordedex.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class HistorySearchField extends JTextField {
    private static final Map<String, List<a>> histories = new HashMap<String, List<a>>();

    private final List<a> history;
    private String watermark;
    private boolean popupEnabled = true;

    public HistorySearchField(String historyKey, String watermark) {
        this.watermark = watermark;
        synchronized (histories) {
            if (!histories.containsKey(historyKey)) {
                histories.put(historyKey, new CopyOnWriteArrayList<a>());
            }
            history = histories.get(historyKey);
        }
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup();
            }
        });
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showPopup();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_FOCUSED);
    }

    /** An entry of the drop-down: a word and when it was last used */
    public static class a {
        private final String word;
        private final long time;

        public a(String word, long time) {
            this.word = word;
            this.time = time;
        }

        public String toString() {
            return word;
        }
    }

    protected Vector<?> getHistoryContents(String query) {
        Vector<a> contents = new Vector<a>();
        for (a entry : history) {
            if (entry.word.contains(query)) {
                contents.add(entry);
            }
        }
        Collections.sort(contents, new Comparator<a>() {
            public int compare(a first, a second) {
                return Long.valueOf(second.time).compareTo(first.time);
            }
        });
        return contents;
    }

    public void saveDictionaryWord(String word) {
        if (!shouldSave(word)) {
            return;
        }
        for (a entry : history) {
            if (entry.word.equals(word)) {
                history.remove(entry);
            }
        }
        history.add(new a(word, System.currentTimeMillis()));
    }

    protected boolean shouldSave(String text) {
        return text.trim().length() > 0;
    }

    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
        repaint();
    }

    private void showPopup() {
        if (!popupEnabled || !isEnabled()) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (Object entry : getHistoryContents(getText())) {
            if (entry instanceof a) {
                final String word = entry.toString();
                popup.add(new AbstractAction(word) {
                    public void actionPerformed(ActionEvent e) {
                        setText(word);
                    }
                });
            } else {
                popup.add((Component) entry);
            }
        }
        if (popup.getComponentCount() > 0) {
            popup.show(this, 0, getHeight());
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getText().length() == 0 && watermark != null) {
            g.setColor(Color.GRAY);
            g.drawString(watermark, getInsets().left + 2, getHeight() - getInsets().bottom - 4);
        }
    }
}
