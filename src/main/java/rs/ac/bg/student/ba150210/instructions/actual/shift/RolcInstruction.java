/*
 * Rotates a single register operand left by one bit through the carry flag, so seventeen bits take
 * part in the rotation. A static crafter with one register form builds instances, and the encoding
 * is the opcode prefix plus the register's machine code. Invalid operands give null machine code
 * and a perform that changes nothing.
 */
package rs.ac.bg.student.ba150210.instructions.actual.shift;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class RolcInstruction extends Instruction {
	public static final String Name = "rolc";
	public static final String Code = "F8F";

	public RolcInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new RolcInstruction(params, hls);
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
		// rotates through bit 2 of psw
		final Register psw = e.getArchitecture().getCpu().getRegister("psw");
		// Bit 15 is saved before the register is overwritten, because it becomes the new carry.
		final int lastBit = params.get(0).get() >>> 15 & 1;
		final short shifted = (short) (params.get(0).get() << 1);
		// The old C is read into bit 0 before putBit replaces it; reversing these two steps would
		// feed the new carry back in. Example: 0x8000 with C=1 gives 0x0001 and C=1.
		params.get(0).set(shifted | psw.getBit(Cpu.C));
		psw.putBit(Cpu.C, lastBit);
		// C was already written directly by putBit, and setNzcv receives null for it while N and Z
		// come from the result.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				null,
				false);
	}
}
