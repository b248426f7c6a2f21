/*
 * Implements increment of a single register. The register gets its old value plus one, and N, Z, C
 * and V are set as for adding 1 to the old value. The encoding is F84 followed by the register's
 * code, and an invalid instruction yields null machine code and has no effect.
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
import rs.ac.bg.student.ba150210.util.ShortOps;

public class IncInstruction extends Instruction {
	public static final String Name = "inc";
	public static final String Code = "F84";
	
	public IncInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new IncInstruction(params, highlights); }
		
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

		// a holds the value from before the write, so the flag checks below describe old value + 1
		// rather than the stored result.
		short a = params.get(0).get();
		
		// The register is read again here after a was taken; both reads see the same value, since
		// nothing writes in between.
		params.get(0).set(ShortOps.unsigned(params.get(0).get()) + 1);
		// The literal 1 is an int, so each check receives it cast to short to match the short
		// operand a.
		emulator.getArchitecture().getCpu().setNzcv(ShortOps.checkN(a, (short)1), ShortOps.checkZ(a, (short)1), ShortOps.checkC(a, (short)1), ShortOps.checkV(a, (short)1));
		
	}
	
	
	
}
