/*
 * Rotates a single 16-bit register operand left by one bit, so the top bit wraps into bit 0. A
 * static crafter with one register form builds instances, and the encoding is the opcode prefix
 * plus the register's machine code. Encoding and execution both bail out, with null or a no-op,
 * when validation fails.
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

public class RolInstruction extends Instruction {
	public static final String Name = "rol";
	public static final String Code = "F8E";

	public RolInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new RolInstruction(params, hls);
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
		// >>> binds tighter than &, so this isolates bit 15; a negative short sign-extends, so a
		// set bit 15 still gives 1.
		final int lastBit = params.get(0).get() >>> 15 & 1;
		// The cast drops everything above bit 15: 0x8001 shifts to 0x0002, and the OR with the
		// saved bit gives 0x0003.
		final short shifted = (short) (params.get(0).get() << 1);
		params.get(0).set(shifted | lastBit);
		// Only N and Z are computed from the result; C is passed as null rather than the rotated
		// bit, and V is cleared.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				null,
				false);
	}
}
