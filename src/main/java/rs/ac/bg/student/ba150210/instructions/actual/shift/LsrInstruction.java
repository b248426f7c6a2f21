/*
 * Shifts a single register operand right by one bit logically, and encodes it as the opcode prefix
 * followed by the register's machine code. A static crafter with one register form builds
 * instances. getMachineCode returns null and perform does nothing when validation fails.
 */
package rs.ac.bg.student.ba150210.instructions.actual.shift;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class LsrInstruction extends Instruction {
	public static final String Name = "lsr";
	public static final String Code = "F89";

	public LsrInstruction(List<Parameter> params, HighlightSet hls) {
		super(Name, params, hls);
	}

	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(RegisterParameter.sGetCrafter());
		@Override protected List<Parameter.Crafter> getParamForms() {
			return paramForms;
		}

		@Override protected String getInstructionName() {
			return Name;
		}

		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet hls) {
			return new LsrInstruction(params, hls);
		}

	};

	public static InstructionCrafter sGetCrafter() {
		return sCrafter;
	}
	
	@Override protected InstructionCrafter getCrafter() {
		return sCrafter;
	}

	@Override public String getMachineCode() {
		if(!validate().isValid()) {
			return null;
		}
		return Code + params.get(0).getMachineCode();
	}
	/**
	 * Validation is checked again here, so an invalid instruction leaves registers and flags
	 * untouched.
	 */
	@Override public void perform(Emulator e) {
		if(!validate().isValid()) {
			return;
		}
		// Bit 0 is read before the register is overwritten, since it becomes the carry.
		final int firstBit = params.get(0).get() & 1;
		// mask to 16 bits so the shift brings in a zero instead of the sign
		params.get(0).set((params.get(0).get() & 0xFFFF) >>> 1);
		// The shifted value is at most 0x7FFF: for example 0x8001 becomes 0x4000 with C set, and V
		// is cleared.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				firstBit == 1,
				false);
	}
}
