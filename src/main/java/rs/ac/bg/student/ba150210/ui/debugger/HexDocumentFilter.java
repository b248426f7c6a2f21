package rs.ac.bg.student.ba150210.ui.debugger;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import rs.ac.bg.student.ba150210.util.Regex;

/** Lets only hex digits into a text field, and at most four of them: one 16-bit address. */
public class HexDocumentFilter extends DocumentFilter {
	/** The most digits the field may hold. */
	private static final int	MaxDigits	= 4;
	
	/** The field whose document is filtered. It gets the error feedback for refused input. */
	private JTextComponent		field;
	
	/** Constructs a filter for a given text field.
	 * 
	 * @param field the field to give error feedback on */
	public HexDocumentFilter(JTextComponent field) {
		this.field = field;
	}
	
	@Override
	public void insertString(FilterBypass filterBypass, int offset, String text, AttributeSet attributeSet) throws BadLocationException {
		replace(filterBypass, offset, 0, text, attributeSet);
	}
	
	@Override
	public void replace(FilterBypass filterBypass, int offset, int length, String text, AttributeSet attributeSet) throws BadLocationException {
		String added = text != null ? text : "";
		// The whole edit is refused when any character is not a hex digit or the field would grow past four.
		if (added.matches(Regex.Bit4Num + "*") && filterBypass.getDocument().getLength() - length + added.length() <= MaxDigits) {
			super.replace(filterBypass, offset, length, text, attributeSet);
		} else {
			UIManager.getLookAndFeel().provideErrorFeedback(field);
		}
	}
}
