/*
 * Implements decrement of a single register. The register gets its old value minus one, and the
 * flags are set from the old value. The encoding is F85 followed by the register's code, and an
 * invalid instruction yields null machine code and has no effect.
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

public class DecInstruction extends Instruction {
	public static final String Name = "dec";
	public static final String Code = "F85";
	
	public DecInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// One register operand, which is both source and destination.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new DecInstruction(params, highlights); }
		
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

		// The old value is kept in a before the write, because the flag checks below need the
		// operand, not the result.
		short a = params.get(0).get();
		
		// The subtraction works on the unsigned form of a, so for a = 0 the value -1 is passed to
		// set; what set stores for it is decided by the parameter.
		params.get(0).set(ShortOps.unsigned(a) - 1);
		// The checks get (a, -1), so the flags follow the add form with a negative one, except C,
		// which is the borrow of a - 1. For example, a = 0 is checked as 0 + (-1) and borrows.
		emulator.getArchitecture().getCpu().setNzcv(ShortOps.checkN(a, (short)-1), ShortOps.checkZ(a, (short)-1), ShortOps.checkBorrow(a, (short)1), ShortOps.checkV(a, (short)-1));
		
	}
	
	
	
}
