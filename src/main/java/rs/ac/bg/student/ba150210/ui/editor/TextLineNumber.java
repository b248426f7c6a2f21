package rs.ac.bg.student.ba150210.ui.editor;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/** The line number column of an {@link EditorPane}: the 1-based number of each line, painted beside that line. */
public class TextLineNumber extends JComponent implements DocumentListener {
	private static final long	serialVersionUID	= 2946810581530725816L;
	
	/** The gap in pixels on each side of the numbers. */
	private static final int	Margin				= 5;
	
	/** The editor whose lines are numbered. */
	private EditorPane			editorPane;
	
	/** Constructs the column for a given {@link EditorPane}. It is as tall as the editor, so its y coordinates are the editor's.
	 * 
	 * @param editorPane the editor to number the lines of */
	public TextLineNumber(EditorPane editorPane) {
		this.editorPane = editorPane;
		setFont(editorPane.getFont());
		
		editorPane.getDocument().addDocumentListener(this);
		// Reading a file replaces the editor's document, so the listener follows it to the new one.
		editorPane.addPropertyChangeListener("document", e -> {
			((Document) e.getNewValue()).addDocumentListener(this);
			changed();
		});
		editorPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				changed();
			}
		});
	}
	
	@Override
	public Dimension getPreferredSize() {
		int lineCount = editorPane.getDocument().getDefaultRootElement().getElementCount();
		int digits = Math.max(3, String.valueOf(lineCount).length());
		FontMetrics metrics = getFontMetrics(getFont());
		return new Dimension(2 * Margin + digits * metrics.charWidth('0'), editorPane.getHeight());
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle clip = g.getClipBounds();
		FontMetrics metrics = g.getFontMetrics();
		Element root = editorPane.getDocument().getDefaultRootElement();
		try {
			for (int i = 0; i < root.getElementCount(); i++) {
				Rectangle2D line = editorPane.modelToView2D(root.getElement(i).getStartOffset());
				// No line has a place until the editor is laid out.
				if (line == null || line.getY() > clip.getMaxY()) {
					return;
				}
				if (line.getMaxY() < clip.y) {
					continue;
				}
				String number = String.valueOf(i + 1);
				g.drawString(number, getWidth() - Margin - metrics.stringWidth(number), (int) line.getMaxY() - metrics.getDescent());
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/** Fit the column to the editor's lines and paint it again. */
	private void changed() {
		revalidate();
		repaint();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		changed();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		changed();
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
