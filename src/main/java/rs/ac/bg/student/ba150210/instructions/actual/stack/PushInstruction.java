/*
 * Defines the one-operand "push" instruction, which takes a register, through the same crafter
 * pattern as pop. The shared static crafter accepts a single register operand and builds
 * instances. Encoding is "F82" followed by the register's machine code. Executing it pushes the
 * register's current value onto the emulator stack and leaves the flags alone.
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

public class PushInstruction extends Instruction {
	public static final String Name = "push";
	public static final String Code = "F82";
	
	public PushInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	/**
	 * One crafter serves every PushInstruction; its paramForms requires exactly one register
	 * operand.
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
			return new PushInstruction(params, highlights);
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
		// Returns null when validation fails, so callers must check before concatenating.
		if (!validate().isValid()) {
			return null;
		}
		return Code + params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if (!validate().isValid()) {
			return;
		}
		
		// No flags are touched here, unlike pop.
		emulator.pushStack(params.get(0).get());
	}
	
	
}
