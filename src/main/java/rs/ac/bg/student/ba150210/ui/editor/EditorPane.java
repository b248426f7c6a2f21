package rs.ac.bg.student.ba150210.ui.editor;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import rs.ac.bg.student.ba150210.assembler.HighlightSet.ErrorInterval;

/** A text pane that shows syntax-error messages as tooltips. */
public class EditorPane extends JTextPane {
	private static final long			serialVersionUID	= -3645637759496568882L;
	
	/**
	 * Holds one entry per editor line, indexed by line. An entry may be null, and lines past the
	 * end have no errors.
	 */
	private List<List<ErrorInterval>>	errors				= new ArrayList<>();
	
	public EditorPane() {
		// These ToolTipManager settings are global and so affect tooltips in every component.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(3000);
		ToolTipManager.sharedInstance().setEnabled(true);
		// Registration is needed for Swing to query getToolTipText(MouseEvent) on this pane.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	@Override
	public String getToolTipText(MouseEvent ev) {
		int location = viewToModel(ev.getPoint());
		if (location == -1) {
			return null;
		}
		int lineIndex = getLineIndex(location);
		if (lineIndex == -1) {
			return null;
		}
		
		// get errors for found line
		if (lineIndex >= errors.size() || errors.get(lineIndex) == null) {
			return null;
		}
		List<ErrorInterval> lineErrors = errors.get(lineIndex);
		int lineStart = getLineStart(lineIndex);
		if (lineStart == -1) {
			return null;
		}
		// Error intervals are relative to the line start. Position 25 on a line starting at 20
		// checks offset 5.
		int locationInLine = location - lineStart;
		for (ErrorInterval error : lineErrors) {
			if (error.contains(locationInLine)) {
				return error.message;
			}
		}
		
		// no errors found
		return "";
	}
	
	/** Insert a new collection of syntax-error {@link ErrorInterval}s to the list at a given index.
	 * 
	 * @param lineNumber the index to insert at
	 * @param errors the list of {@link ErrorInterval}s to add */
	public void insertErrors(int lineNumber, List<ErrorInterval> errors) {
		this.errors.add(lineNumber, errors);
	}
	
	/** Add a new collection of syntax-error {@link ErrorInterval}s to the list at the end.
	 * 
	 * @param errors the list of {@link ErrorInterval}s to add */
	public void insertErrors(List<ErrorInterval> errors) {
		this.errors.add(errors);
	}
	
	/** Remove all syntax-error {@link ErrorInterval}s from the list. */
	public void clearErrors() {
		errors.clear();
	}
	
	/** Extract the line index of the given position in the editor text pane.
	 * 
	 * @param location the position to get the line for
	 * @return zero-indexed line index of the location or -1 */
	public int getLineIndex(int location) {
		try {
			StyledDocument document = getStyledDocument();
			int index = 0;
			// Counts the newlines before the location. In "ab\ncd", location 4 gives line 1.
			for (int i = 0; i < location; i++) {
				if (document.getText(i, 1).equals("\n")) {
					index++;
				}
			}
			return index;
		} catch (BadLocationException e) {
			return -1;
		}
	}
	
	/** Extract the text index of the start of a line with a given index.
	 * 
	 * @param lineIndex the zero-based line index
	 * @return the starting character index */
	public int getLineStart(int lineIndex) {
		try {
			StyledDocument document = getStyledDocument();
			int i = 0;
			// Stops one past the lineIndex-th newline, which is the first character of that line.
			for (int line = 0; line < lineIndex; i++) {
				if (document.getText(i, 1).equals("\n")) {
					line++;
				}
			}
			// This throws unless two characters exist from the line start, and in that case the
			// method returns -1.
			document.getText(i, 2);
			return i;
		} catch (BadLocationException e) {
			return -1;
		}
	}
	
	/** Extract the number of characters in an editor line.
	 * 
	 * @param index zero-based index of the line to find the length of
	 * @return the number of characters */
	public int getLineLength(int index) {
		try {
			StyledDocument document = getStyledDocument();
			int i = 0, start = getLineStart(index);
			// Scans to the next newline. If none remains before the end, getText throws and the
			// method returns 0.
			while (!document.getText(start + i, 1).equals("\n"))
				i++;
			return i;
		} catch (BadLocationException e) {
			return 0;
		}
	}
	
	/** A typecast of the result of {@link #getDocument()} into {@link AbstractDocument}.
	 * 
	 * @return the casted result */
	public AbstractDocument getAbstractDocument() {
		return (AbstractDocument) getDocument();
	}
}
