/*
 * Extends a peripheral with a word count and two address registers, written in binary right after
 * its four special registers.
 */
package rs.ac.bg.student.ba150210.architecture.components;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.ConfigElement;
import rs.ac.bg.student.ba150210.architecture.reg.Register;

public class Dma extends Peripheral {
	/**
	 * Drops the closing parenthesis of the peripheral pattern, then appends the three extra names
	 * and closes it again.
	 */
	public static final String REG_NAMES_REGEX = Peripheral.REG_NAMES_REGEX.substring(0, Peripheral.REG_NAMES_REGEX.length() - 1) + "|wordcount|address1|address2)";

	public Dma(int index) {
		// Offset 8 selects the last four rows of the peripheral line tables. The address the
		// superclass set (12 to 15) is then replaced with the DMA's own index, 0 to 3.
		super(index + 8);
		
		address.setValue(index);
		allRegs.put("wordcount", new Register());
		allRegs.put("address1", new Register());
		allRegs.put("address2", new Register());
		
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("wordcount"), specRegWriteLine + 4, ConfigElement.BINARY));
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("address1"), specRegWriteLine + 5, ConfigElement.BINARY));
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("address2"), specRegWriteLine + 6, ConfigElement.BINARY));
	}
	
	@Override
	public void toStartState() {
		super.toStartState();
		this.allRegs.get("wordcount").clear();
		this.allRegs.get("address1").clear();
		this.allRegs.get("address2").clear();
	}
}
