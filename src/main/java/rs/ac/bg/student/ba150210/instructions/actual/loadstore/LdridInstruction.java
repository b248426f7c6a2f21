/*
 * Loads through a register-plus-offset memory operand into a register and encodes the instruction
 * as a machine-code string. A static crafter accepts the offset operand first and the destination
 * register second, and builds instances. Unlike the other loads, the encoding keeps source operand
 * order and appends the offset as a separate trailing field.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.RegMemOffsetParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class LdridInstruction extends Instruction {
	public static final String Name = "ldrid";
	public static final String Code = "F1";
	
	public LdridInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	/**
	 * paramForms makes params.get(0) the RegMemOffsetParameter, which the cast in getMachineCode
	 * depends on.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( RegMemOffsetParameter.sGetCrafter(), RegisterParameter.sGetCrafter() );
		@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new LdridInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	
	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// Layout is opcode, memory operand code, register code, then the offset code from the cast
		// operand; null when validation fails.
		return Code +
				params.get(0).getMachineCode() + params.get(1).getMachineCode() +
				((RegMemOffsetParameter)params.get(0)).getOffsetMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		// An invalid instruction does nothing, leaving registers, memory and flags unchanged.
		if( !validate().isValid() ) { return; }

		// This loads the word at the first operand into the second and sets no flags.
		params.get(1).set( params.get(0).get() );
	}
}
