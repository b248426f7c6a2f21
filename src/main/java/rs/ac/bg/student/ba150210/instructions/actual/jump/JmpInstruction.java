/*
 * Encodes and emulates an unconditional jump to a label. The crafter's only parameter form is a
 * label. getMachineCode appends that parameter's code to the opcode once validation succeeds.
 * perform hands the label's name to the emulator's jumpCursor rather than a numeric address.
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

public class JmpInstruction extends Instruction {

	public static final String Name = "jmp";
	public static final String Code = "2C";

	public JmpInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(
	  		LabelParameter.sGetCrafter()
			);
		
		@Override
		protected List<Parameter.Crafter> getParamForms() {
			return paramForms;
		}

		@Override
		protected String getInstructionName() {
			return Name;
		}

		@Override
		public Instruction craftFromParams(List<Parameter> params,
				HighlightSet highlights) {
			return new JmpInstruction(params, highlights);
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

		// Invalid instructions encode to null, so callers must check the result before joining it
		// with other output.
		if (!this.validate().isValid()) {
			return null;
		}

		return Code + this.params.get(0).getMachineCode();
	}


	@Override
	public void perform(Emulator emulator)
	{
		// The cast relies on the crafter's single LabelParameter form; a parameter of another type
		// would throw ClassCastException here.
		emulator.jumpCursor(((LabelParameter)this.params.get(0)).getName());
	}
	
}
