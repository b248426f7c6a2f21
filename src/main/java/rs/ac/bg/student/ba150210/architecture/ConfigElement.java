package rs.ac.bg.student.ba150210.architecture;

import java.io.BufferedWriter;
import java.io.IOException;

import rs.ac.bg.student.ba150210.architecture.reg.Register;

/**
 * Binds a register to a template line and to the text that replaces that line.
 */
public class ConfigElement {
	public static final int BINARY = 0x00; 
	public static final int DECIMAL = 0x01;
	
	// ~~~ FIELDS ~~~
	private Register element;
	private int lineIndex;
	private Extractor extractor;
	
	
	// ~~~ CONSTRUCTOR ~~~
	public ConfigElement(Register element, int lineIndex, Extractor extractor) {
		this.element = element;
		this.lineIndex = lineIndex;
		this.extractor = extractor;
	}
	
	public ConfigElement(Register element, int lineIndex, int type) {
		this.element = element;
		this.lineIndex = lineIndex;
		
		if (type == BINARY)
			this.extractor = (currentLineIndex) -> {
				currentLineIndex.inc();
				
				// Keeps the low 16 bits and zero-pads on the left. For example, 5 becomes
				// 0000000000000101 and -1 becomes sixteen 1s.
				String digits = Integer.toBinaryString(this.element.getValue());
				
				if (digits.length() > 16) {
					digits = digits.substring(digits.length() - 16);
				}
				
				for (int i = digits.length(); i < 16; ++i)
					digits = "0" + digits;
				
				return digits + "\r\n";
			};
		else if (type == DECIMAL) {
			this.extractor = (currentLineIndex) -> {
				currentLineIndex.inc();
				
				// This runs after the increment, so it matches elements on lines 39 and 41. Those
				// are the stop lines of clocks 0 and 1, which therefore always print 1.
				if (currentLineIndex.getValue() == 40 ||
					currentLineIndex.getValue() == 42) {
					return " 1 \r\n";
				}
				
				return " " + this.element.getValue() + " \r\n";
			};
		} else
			this.extractor = null;
	}
	
	
	// ~~~ ACCESSORS ~~~
	public Object getElement() {
		return element;
	}
	
	
	// ~~~ METHODS ~~~
	/**
	 * If the line index is the same as the one of this element, writes the extracted element
	 * 
	 * @param writer a BufferedWriter to use to write data
	 * @param currentLineIndex a line index to compare with
	 * @return true if line index was the same and data written, false otherwise
	 * @throws IOException
	 */
	public boolean extract(BufferedWriter writer, Register currentLineIndex) throws IOException {
		if (currentLineIndex.getValue() == lineIndex) {
			writer.append(extractor.extract(currentLineIndex));
			return true;
		}
		return false;
	}
	
	public int getLineIndex() {
		return lineIndex;
	}
	
	// ~~~ INNER CLASSES ~~~
	public interface Extractor {
		public String extract(Register currentLineIndex);
	}
}
