/*
 * Rotates a single register operand right by one bit through the carry flag: the old carry enters
 * bit 15 and bit 0 becomes the new carry. A static crafter with one register form builds
 * instances, and the encoding is the opcode prefix plus the register's machine code. Invalid
 * operands give null machine code and a perform that changes nothing.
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

public class RorcInstruction extends Instruction {
	public static final String Name = "rorc";
	public static final String Code = "F8B";

	public RorcInstruction(List<Parameter> params, HighlightSet hls) {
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
			return new RorcInstruction(params, hls);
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
		// Bit 0 is saved before the register is overwritten, because it becomes the new carry.
		final int firstBit = params.get(0).get() & 1;
		final short shifted = (short) ((params.get(0).get() & 0xFFFF) >>> 1);
		// The old C goes into bit 15 before putBit overwrites it; swapping the two steps would
		// rotate the new carry back in. Example: 0x0001 with C=0 gives 0x0000 and C=1, so Z is
		// set.
		params.get(0).set(shifted | (psw.getBit(Cpu.C) << 15));
		psw.putBit(Cpu.C, firstBit);
		// C was already written by putBit, so only N and Z are taken from the result here.
		e.getArchitecture().getCpu().setNzcv(
				params.get(0).get() < 0,
				params.get(0).get() == 0,
				null,
				false);
	}
}
