/*
 * Rotates a single 16-bit register operand right by one bit, so bit 0 wraps into bit 15. A static
 * crafter with one register form builds instances, and the encoding is the opcode prefix plus the
 * register's machine code. Encoding and execution both bail out, with null or a no-op, when
 * validation fails.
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

public class RorInstruction extends Instruction {
	public static final String Name = "ror";
	public static final String Code = "F8A";

	public RorInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new RorInstruction(params, hls);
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
	@Override public void perform(Emulator e) {
		if(!validate().isValid()) {
			return;
		}
		final int firstBit = params.get(0).get() & 1;
		// Masking to 16 bits stops the sign from being shifted in, so the result fits in bits 0 to
		// 14 before the saved bit is placed.
		final short shifted = (short) ((params.get(0).get() & 0xFFFF) >>> 1);
		// Bit 0 moves to bit 15: 0x0001 becomes 0x8000, and 0x0002 becomes 0x0001.
		params.get(0).set(shifted | (firstBit << 15));
		// C is passed as null rather than the rotated bit, and V is cleared.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				null,
				false);
	}
}
