/*
 * Defines the one-operand "pop" instruction, which takes a register. A single static crafter,
 * shared by every instance, lists the accepted operand form and builds new instructions from
 * parsed operands. Encoding appends the register's machine code to "F83". Executing it pops the
 * emulator stack into the register and then sets the N and Z flags from that register.
 */
package rs.ac.bg.student.ba150210.instructions.actual.stack;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class PopInstruction extends Instruction {
	public static final String Name = "pop";
	public static final String Code = "F83";
	
	public PopInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	/**
	 * Anonymous crafter shared by all PopInstruction objects; paramForms is the ordered list of
	 * operand forms, here exactly one register.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
				RegisterParameter.sGetCrafter()
		);
		
		@Override
		protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() {
			return paramForms;
		}

		@Override
		protected String getInstructionName() {
			return Name;
		}

		@Override
		public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
			return new PopInstruction(params, highlights);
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
		// Invalid operands yield null machine code instead of a partial string.
		if (!validate().isValid()) {
			return null;
		}
		return Code + params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		// Invalid operands make execution a no-op, so the stack is left untouched.
		if (!validate().isValid()) {
			return;
		}
		
		params.get(0).set(emulator.popStack());
		// The flags are read back from the register after the write: N when the value is negative
		// as a signed short (e.g. 0x8001), Z when it is 0; C and V are passed as null.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(0).get() < 0, 
			params.get(0).get() == 0, 
			null, 
			null
		);
	}
	
	
}
