/*
 * Shifts a single register operand left by one bit, with the bit shifted out of the top becoming
 * the carry. A static crafter with one register form builds instances, and the encoding is the
 * opcode prefix plus the register's machine code. Invalid operands give null machine code and a
 * perform that changes nothing.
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

public class SlInstruction extends Instruction {
	public static final String Name = "sl";
	public static final String Code = "F8C";

	public SlInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new SlInstruction(params, hls);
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
		// The value is captured before the shift because its sign, the bit that leaves position
		// 15, becomes the carry.
		final short oldValue = params.get(0).get();
		params.get(0).set(params.get(0).get() << 1);
		// Example: 0xC000 (-16384) shifts to -32768 with C=1 from the old sign. V is passed as
		// null rather than computed.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				oldValue < 0,
				null);
	}
}
