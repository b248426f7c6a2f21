/*
 * Copies the second register operand into the first and encodes the instruction as a machine-code
 * string. A static crafter accepts two register operands and builds instances. The reverse copy
 * uses the same forms but moves data the other way, so the only differences are the copy direction
 * and the opcode string.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class MvrrlInstruction extends Instruction {
	public static final String Name = "mvrrl";
	public static final String Code = "E0";
	
	public MvrrlInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * Both forms are RegisterParameter, so only the code in perform decides which operand is the
	 * source.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter() );
				@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new MvrrlInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }

	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// Operands are encoded in source order after the opcode; null if validation fails.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		// Data moves from params.get(1) into params.get(0).
		params.get(0).set( params.get(1).get() );
		// Flags come from the destination as read back, e.g. -7 gives N true and Z false; C and V
		// get null.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(0).get() < 0, params.get(0).get() == 0, null, null
		);
	}
}
