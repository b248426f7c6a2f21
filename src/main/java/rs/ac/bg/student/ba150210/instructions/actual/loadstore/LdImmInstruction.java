/*
 * Copies an immediate operand into a register for the emulator and encodes the instruction as a
 * machine-code string. A static crafter, shared by all instances, lists the accepted operand forms
 * and builds new instances. Both getMachineCode and perform run validate() first and stop if it
 * reports the operands invalid.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class LdImmInstruction extends Instruction {
	public static final String Name = "ldimm";
	public static final String Code = "F30";
	
	public LdImmInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * The order of paramForms fixes operand positions: params.get(0) is the immediate and
	 * params.get(1) is the destination register.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( ImmedParameter.sGetCrafter(), RegisterParameter.sGetCrafter() );
				@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new LdImmInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	
	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// The register's code is emitted before the immediate's, the reverse of source operand
		// order; invalid operands yield null instead of a string.
		return Code + params.get(1).getMachineCode() + params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		params.get(1).set( params.get(0).get() );
		// N and Z come from the register as read back after the write, so -3 gives N true and Z
		// false, and 0 gives N false and Z true; null is passed for C and V.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(1).get() < 0, params.get(1).get() == 0, null, null
		);
	}
}
