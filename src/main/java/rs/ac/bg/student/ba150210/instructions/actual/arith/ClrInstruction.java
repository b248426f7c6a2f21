/*
 * Implements clear. Its single register operand is set to zero and the Z flag is set. The encoding
 * is F80 followed by the register's code, and an invalid instruction yields null machine code and
 * has no effect.
 */
package rs.ac.bg.student.ba150210.instructions.actual.arith;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class ClrInstruction extends Instruction {
	public static final String Name = "clr";
	public static final String Code = "F80";
	
	public ClrInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// Exactly one register operand, the register to clear.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new ClrInstruction(params, highlights); }
		
	};
	
	public static InstructionCrafter sGetCrafter() { return sCrafter; }

	@Override
	protected InstructionCrafter getCrafter() {
		return sCrafter;
	}
	
	@Override
	public String getMachineCode() {
		
		if (!validate().isValid())
			return null;
		
		return Code + params.get(0).getMachineCode();
		
	}

	@Override
	public void perform(Emulator emulator) {
		if (!validate().isValid())
			return;
		
		// The result is always zero, so Z is passed as true without any computation.
		params.get(0).set(0);
		// N, C and V are passed as null, so only Z is given a value here; how null is treated is
		// decided by setNzcv.
		emulator.getArchitecture().getCpu().setNzcv(null, true, null, null);
		
	}
	
	
	
}
