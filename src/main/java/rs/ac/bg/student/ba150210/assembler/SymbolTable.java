/*
 * Maps label names to addresses, keeping the first address recorded for each name until clear
 * empties the table.
 */
package rs.ac.bg.student.ba150210.assembler;

import java.util.HashMap;

import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;

public class SymbolTable {
	private HashMap<String, Integer> symbols;

	public SymbolTable() {
		this.symbols = new HashMap<String, Integer>();
	}

	public boolean add(String name, int address) {
		// A duplicate name returns false and leaves the existing address untouched.
		if(this.symbols.get(name) != null)
			return false;

		this.symbols.put(name, address);

		return true;
	}

	public Integer find(String name) {
		return this.symbols.get(name);
	}

	public Integer find(Parameter parameter) {
		// A parameter that is not a label yields null, the same result as an unknown name.
		if(!(parameter instanceof LabelParameter))
			return null;

		LabelParameter labelP = (LabelParameter) parameter;

		return this.find(labelP.getName());
	}

	public void clear() {
		this.symbols.clear();
	}
}
