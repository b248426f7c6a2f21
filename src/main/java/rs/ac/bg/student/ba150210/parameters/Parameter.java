/*
 * Abstract instruction operand that remembers the character range [start, end) it came from in the
 * source. Subclasses provide the 16-bit value access, the machine code and a type name. A Crafter
 * tries to build one from a word at a start position; ParameterManager treats a null result as "no
 * match".
 */
package rs.ac.bg.student.ba150210.parameters;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;

public abstract class Parameter {
	public interface Crafter {
		public String getType();
		public Parameter craft(String word, HighlightSet highlights, int start);
		public Class<? extends Parameter> getParameterClass();
	}
	
	protected int start;
	protected int end;
	
	protected Parameter(int start, int end) {
		this.start = start;
		this.end = end;
	}
	
	public int getStart() {
		return start;
	}
	
	public int getEnd() {
		return end;
	}
	
	public abstract short get();
	public abstract void set(short value);
	/**
	 * Keeps only the low 16 bits, e.g. 0x12345 is stored as 0x2345.
	 */
	public void set(int value) {
		set((short)value);
	}
	
	public abstract String getMachineCode();
	
	public abstract String getType();
	
	/**
	 * Shifts both ends of the range together, keeping its length.
	 */
	public void offset(int offset) {
		start += offset;
		end += offset;
	}
}
