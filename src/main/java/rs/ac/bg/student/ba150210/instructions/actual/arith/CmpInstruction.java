/*
 * Implements compare. Two register operands are read, and only the CPU flags change, set as for
 * subtracting the second from the first. No register is written. The encoding is EE followed by
 * both register codes, and an invalid instruction yields null machine code and has no effect.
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

public class CmpInstruction extends Instruction {
	public static final String Name = "cmp";
	public static final String Code = "EE";
	
	public CmpInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// The first operand is the register being compared, and the second is the one subtracted
		// from it.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new CmpInstruction(params, highlights); }
		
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
		
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
		
	}

	@Override
	public void perform(Emulator emulator) {
		if (!validate().isValid())
			return;

		short a = params.get(0).get();
		// The (short)-b casts below are needed because unary minus promotes a short to int. For b
		// = 3, the int -3 is narrowed back to the 16-bit pattern 0xFFFD.
		short b = params.get(1).get();
		
		// The flags are those of sub: a - b, with C as the borrow.
		emulator.getArchitecture().getCpu().setNzcv(ShortOps.checkN(a, (short)-b), ShortOps.checkZ(a, (short)-b), ShortOps.checkBorrow(a, b), ShortOps.checkSubV(a, b));
		
	}
	
	
	
}
