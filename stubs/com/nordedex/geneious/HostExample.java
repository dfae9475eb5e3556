// The example that does the Geneious host's part: it opens the PDB file named on its command line in the plug-in's
// viewer, in a window under the viewer's actions, with a Help menu showing the viewer's help.
package com.nordedex.geneious;

import com.nordedex.geneious.publicapi.components.GButton;
import com.nordedex.geneious.publicapi.documents.AnnotatedPluginDocument;
import com.nordedex.geneious.publicapi.implementations.structure.PdbDocument;
import com.nordedex.geneious.publicapi.plugin.DocumentViewer;
import com.nordedex.geneious.publicapi.plugin.DocumentViewerFactory;
import com.nordedex.geneious.publicapi.plugin.GeneiousAction;
import com.nordedex.plugins.jmol.JmolPlugin;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class HostExample {
    public static void main(final String[] args) throws IOException {
        final String pdbText = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final DocumentViewerFactory factory = new JmolPlugin().getDocumentViewerFactories()[0];
                AnnotatedPluginDocument document = new AnnotatedPluginDocument(new PdbDocument(pdbText));
                DocumentViewer viewer = factory.createViewer(new AnnotatedPluginDocument[] { document });

                JMenuBar menuBar = new JMenuBar();
                for (GeneiousAction action : viewer.getActionProvider().getOtherActions()) {
                    if (action instanceof GeneiousAction.SubMenu) {
                        menuBar.add(((GeneiousAction.SubMenu) action).createMenu());
                    } else if (action instanceof GeneiousAction.Divider) {
                        menuBar.add(Box.createHorizontalStrut(12));
                    }
                }
                menuBar.add(new GButton(viewer.getActionProvider().getSaveAction()));
                menuBar.add(Box.createHorizontalGlue());
                JMenu help = new JMenu("Help");
                help.add(new AbstractAction(factory.getName() + " Help") {
                    public void actionPerformed(ActionEvent e) {
                        JEditorPane text = new JEditorPane("text/html", factory.getHelp());
                        text.setEditable(false);
                        JScrollPane scrollPane = new JScrollPane(text);
                        scrollPane.setPreferredSize(new Dimension(500, 400));
                        JOptionPane.showMessageDialog(null, scrollPane, factory.getDescription(), JOptionPane.PLAIN_MESSAGE);
                    }
                });
                menuBar.add(help);

                JFrame frame = new JFrame(factory.getName() + " - " + args[0]);
                frame.setJMenuBar(menuBar);
                frame.add(viewer.getComponent());
                frame.setSize(1250, 700);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
