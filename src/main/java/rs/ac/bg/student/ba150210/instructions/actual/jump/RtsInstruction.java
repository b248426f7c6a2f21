/*
 * Encodes and emulates the return from a subroutine. It is a parameterless instruction whose code
 * is a fixed opcode string, returned only when validation passes. perform pops one word, the
 * return address JsrInstruction pushed, and jumps there.
 */
package rs.ac.bg.student.ba150210.instructions.actual.jump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class RtsInstruction extends Instruction {



	public static final String Name = "rts";
	public static final String Code = "FC00";

	public RtsInstruction(List<Parameter> params, HighlightSet highlights) {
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
			return new RtsInstruction(params, highlights);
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

		// A failed validation yields null rather than the opcode.
		if (!this.validate().isValid()) { return null; }
		
		return Code;
	}

	@Override
	public void perform(Emulator emulator)
	{
		// Exactly one word is popped, so the jsr return address must be on top of the stack;
		// anything pushed inside the subroutine and left there becomes the target instead.
		int destination = ShortOps.unsigned(emulator.popStack());
		
		emulator.jumpCursorToAddress(destination);
	}

}
