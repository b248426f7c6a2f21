/*
 * Encodes and emulates the return from an interrupt, which has no parameters and a fixed opcode.
 * perform undoes what IntInstruction pushed: psw comes off the stack first because int pushed it
 * last, then the saved pc is popped and used as the jump target.
 */
package rs.ac.bg.student.ba150210.instructions.actual.jump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class RtiInstruction extends Instruction {



	public static final String Name = "rti";
	public static final String Code = "FC01";

	public RtiInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(
				
				);
		
		@Override
		protected List<Parameter.Crafter> getParamForms() {
			return this.paramForms;
		}

		@Override
		protected String getInstructionName() {
			return Name;
		}

		@Override
		public Instruction craftFromParams(List<Parameter> params,
				HighlightSet highlights) {
			return new RtiInstruction(params, highlights);
		}

	};



	public static InstructionCrafter sGetCrafter() {
		return sCrafter;
	}

	@Override
	protected InstructionCrafter getCrafter() {
		return sCrafter;
	}
	

	

	@Override
	public String getMachineCode() {

		if (!this.validate().isValid()) {
			return null;
		}

		return Code;
	}

	/**
	 * Restores psw and then jumps to the pc popped from the stack.
	 */
	@Override
	public void perform(Emulator emulator) {
		
		Architecture architecture = emulator.getArchitecture();
		Cpu cpu = architecture.getCpu();
		
		Register psw = cpu.getRegister("psw");
		// Restoring psw before the jump means the flags are those saved at interrupt entry when
		// execution resumes.
		psw.setValue(emulator.popStack());
		
		// The popped word goes through ShortOps.unsigned before becoming the int target. Example:
		// an int at pc 0x20 pushed 0x21 and then psw, so this pops psw and then 0x21.
		int pc = ShortOps.unsigned(emulator.popStack());
		emulator.jumpCursorToAddress(pc);
	}

}
