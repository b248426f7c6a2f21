/*
 * Defines the halt instruction. It takes no operands, encodes as the fixed word FFFE and, when the
 * emulator runs it, stops the emulator. Its shared crafter expects an empty parameter list and
 * builds instances through craftFromParams.
 */
package rs.ac.bg.student.ba150210.instructions.actual;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class HaltInstruction extends Instruction {
	
	public static final String Name = "halt";
	public static final String Code = "FFFE";
	
	public HaltInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// With no parameter forms, halt accepts no operands.
		protected List<Parameter.Crafter> paramForms = Arrays.asList();

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new HaltInstruction(params, highlights); }
		
	};
	
	public static InstructionCrafter sGetCrafter() { return sCrafter; }

	@Override
	protected InstructionCrafter getCrafter() {
		return sCrafter;
	}
	
	@Override
	public String getMachineCode() {
		
		// Null marks an invalid instruction. Otherwise the encoding is the same constant every
		// time, since there are no operands to add.
		if (!validate().isValid())
			return null;
		
		return Code;
		
	}
	
	@Override
	public void perform(Emulator emulator) {
		// An invalid halt returns without stopping, so the emulator keeps running.
		if (!validate().isValid())
			return;
		
		emulator.stop();
	}
	
	
	
}
