/*
 * Shifts a single register operand right by one bit arithmetically for the emulator, and encodes
 * it as machine code. A shared static crafter lists one register form and builds instances from a
 * parameter list. getMachineCode and perform both validate first, returning null or doing nothing
 * when the operands are invalid.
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

public class AsrInstruction extends Instruction {
	public static final String Name = "asr";
	public static final String Code = "F88";

	public AsrInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new AsrInstruction(params, hls);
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
		// The encoding is the fixed three-character opcode prefix followed by the register's own
		// machine code.
		return Code + params.get(0).getMachineCode();
	}
	@Override public void perform(Emulator e) {
		if(!validate().isValid()) {
			return;
		}
		final int firstBit = params.get(0).get() & 1;
		// get() yields a short, which widens to int with its sign, so >> keeps the top bit: -11
		// (0xFFF5) becomes -6 (0xFFFA).
		params.get(0).set(params.get(0).get() >> 1);
		// C takes the bit shifted out of bit 0, which is 1 for the -11 example, and V is cleared.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				firstBit == 1,
				false);
	}
}
