/*
 * Shows the help page in a modal dialog: an HTML resource packaged with the classes is parsed into
 * an HTML document held by a text pane. That pane is wrapped in a scroll pane sized from the UI
 * font size and shown as a plain message over the window's content pane. The constructor wires
 * kit, document and pane together, and show reads the resource into the document. ToolBar builds a
 * fresh instance per click, so each dialog starts from an empty document.
 */
package rs.ac.bg.student.ba150210.ui;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import rs.ac.bg.student.ba150210.util.UiUtils;

public class HelpView {
	
	private Window window;
	
	private HTMLEditorKit htmlKit = new HTMLEditorKit();
	private HTMLDocument htmlDocument = (HTMLDocument) htmlKit.createDefaultDocument();
	private JTextPane htmlPane = new JTextPane();
	
	private String resourceLocation = "/rs/ac/bg/student/ba150210/resources/files/help.html";
	
	public HelpView(Window window) {
		this.window = window;
		
		htmlPane.setEditorKit(htmlKit);
		htmlPane.setDocument(htmlDocument);
		// Makes the pane use its own font and colours where the HTML sets none, so the enlarged
		// monospaced UI font also applies to the help text.
		htmlPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
	}
	
	public void show() throws IOException, BadLocationException {
		
		// The leading slash makes the path absolute, so looking it up through ToolBar.class only
		// selects which class loader searches for it.
		InputStream stream = ToolBar.class.getResourceAsStream(resourceLocation);
		
		htmlKit.read(stream, htmlDocument, 0);
		stream.close();
		
		JScrollPane scrollPane = new JScrollPane(htmlPane);
		
		// The view scales with the font, e.g. a font size of 16 gives a 960 by 480 pixel viewport.
		scrollPane.setPreferredSize(new Dimension(60 * UiUtils.fontSize(), 30 * UiUtils.fontSize()));
		
		// Queued instead of run now, so the reset happens after the dialog has laid out the
		// document and the page opens at its top.
		SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(0));
		
		JOptionPane.showMessageDialog(window.getFrame().getContentPane(), scrollPane, "Info",
			JOptionPane.PLAIN_MESSAGE);
	}
}
