/*
 * Implements three-register subtraction. The first register receives the second minus the third,
 * and the CPU flags are set from the two source operands. The encoding is 5 followed by the three
 * register codes in operand order, and an invalid instruction yields null machine code and has no
 * effect.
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

public class SubInstruction extends Instruction {
	public static final String Name = "sub";
	public static final String Code = "5";
	
	public SubInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// The operands are destination, minuend and subtrahend, in that order; both perform and
		// getMachineCode index them this way.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new SubInstruction(params, highlights); }
		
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
		
		// Joined as 5, then the destination's code, then the codes of the two sources.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode() + params.get(2).getMachineCode();
		
	}

	@Override
	public void perform(Emulator emulator) {
		if (!validate().isValid())
			return;
		
		// Both sources are read before the destination is written, so when the destination is also
		// a source, the flags are still computed from the original values.
		short a = params.get(1).get();
		short b = params.get(2).get();
		
		// subtraction is done as addition of the negated operand, which gives N and Z. C is the
		// borrow and V is checked on the difference itself, since negating 0x8000 wraps to 0x8000.
		params.get(0).set(ShortOps.unsigned(a) + ShortOps.unsigned((short)-b));
		// (short)-b narrows the int produced by unary minus. For b = 1 that gives 0xFFFF, and N
		// and Z are checked on a plus that pattern.
		emulator.getArchitecture().getCpu().setNzcv(ShortOps.checkN(a, (short)-b), ShortOps.checkZ(a, (short)-b), ShortOps.checkBorrow(a, b), ShortOps.checkSubV(a, b));
		
	}
	
	
	
}
