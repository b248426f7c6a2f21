/*
 * Encodes and emulates a subroutine call to a label. perform pushes the address of the word after
 * the call and then jumps by label name, pairing with RtsInstruction, which pops that single word
 * and jumps back. The crafter takes one label parameter. getMachineCode yields null on failed
 * validation, or else the opcode followed by the parameter's code.
 */
package rs.ac.bg.student.ba150210.instructions.actual.jump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;

public class JsrInstruction extends Instruction {

	public static final String Name = "jsr";
	public static final String Code = "2E";

	public JsrInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	/**
	 * One shared crafter; its single LabelParameter form is what makes the cast in perform hold
	 * for crafted instances.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(
	  		LabelParameter.sGetCrafter()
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
			return new JsrInstruction(params, highlights);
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

		return Code + this.params.get(0).getMachineCode();
	}

	// Branch to a subroutine.
	@Override
	public void perform(Emulator emulator)
	{
		// pc still holds this one-word jsr, so the word after it is pushed for rts to return to.
		// Pushing anything else here would throw off the stack that rts expects.
		emulator.pushStack((short) (emulator.getArchitecture().getCpu().getRegister("pc").getValue() + 1));
		// Jumps by name, like jmp. Example: a jsr at pc 0x10 pushes 0x11, and rts later resumes
		// there.
		emulator.jumpCursor( ((LabelParameter)this.params.get(0)).getName());
	}

}
