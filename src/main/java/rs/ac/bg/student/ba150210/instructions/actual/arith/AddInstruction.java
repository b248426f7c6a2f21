/*
 * Implements three-register addition. The first register receives the sum of the second and third,
 * and the CPU's N, Z, C and V flags are set from the two source operands. The encoding is the
 * digit 4 followed by each register's own code, in operand order. On an invalid instruction,
 * getMachineCode returns null and perform returns early.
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

public class AddInstruction extends Instruction {
	public static final String Name = "add";
	public static final String Code = "4";
	
	public AddInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// Three register operands: the destination first, then the two addends.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new AddInstruction(params, highlights); }
		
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
		
		// The opcode string and the register codes are joined in this order: destination, first
		// source, second source.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode() + params.get(2).getMachineCode();
		
	}

	@Override
	public void perform(Emulator emulator) {
		if (!validate().isValid())
			return;
		
		// Both sources are read before the destination is written, so the flags still use the old
		// values when the destination is also a source.
		short a = params.get(1).get();
		short b = params.get(2).get();
		
		// The sum is formed from the unsigned forms of the two shorts; fitting it back into the
		// register is left to set.
		params.get(0).set(ShortOps.unsigned(a) + ShortOps.unsigned(b));
		emulator.getArchitecture().getCpu().setNzcv(ShortOps.checkN(a, b), ShortOps.checkZ(a, b), ShortOps.checkC(a, b), ShortOps.checkV(a, b));
		
	}
	
	
	
}
