/*
 * Encodes and emulates a software interrupt that takes a byte parameter. getMachineCode joins the
 * opcode string with the parameter's code once validation passes. perform pushes the return pc and
 * then psw, and jumps through the table entry the parameter selects. The push order matters:
 * RtiInstruction pops psw first and pc second, so the two stay paired only while int pushes pc
 * before psw.
 */
package rs.ac.bg.student.ba150210.instructions.actual.jump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.memory.Memory;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ByteParameter;

public class IntInstruction extends Instruction {

	
	
	public static final String Name = "int";
	public static final String Code = "2D";

	public IntInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	
	/**
	 * Shared crafter for every int instance; its only parameter form is one byte parameter, from
	 * which the instruction is built.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(
				ByteParameter.sGetCrafter()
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
			return new IntInstruction(params, highlights);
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

		// An invalid instruction has no encoding, so callers get null rather than a partial
		// string.
		if (!this.validate().isValid()) {
			return null;
		}

		return Code + this.params.get(0).getMachineCode();
	}

	/**
	 * Saves pc and psw on the stack and jumps to the address read
	 * from the interrupt vector table entry selected by the parameter.
	 */
	@Override
	public void perform(Emulator emulator) {
		
		Cpu cpu = emulator.getArchitecture().getCpu();
		
		// Here, we save the pc of the next instruction, after this one-word int, and psw.
		
		emulator.pushStack((short) (cpu.getRegister("pc" ).getValue() + 1));
		emulator.pushStack(cpu.getRegister("psw").getValue());
		
		Memory memory = emulator.getArchitecture().getMemory();
		Register ivtp = cpu.getRegister("ivtp");
		
		short offset = params.get(0).get();
		
		// The table entry is read at ivtp plus the parameter value; the sum is cast back to short,
		// so it wraps instead of widening.
		short address = memory.getNum((short) (ivtp.getValue() + offset));
		
		emulator.jumpCursorToAddress(address);
	}
	

}
