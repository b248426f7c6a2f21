/*
 * Encodes and emulates an indirect jump through a register-memory parameter. Unlike jmp, it takes
 * no label: perform uses the numeric value returned by the parameter's get() as the destination
 * and passes it straight to jumpCursorToAddress. getMachineCode prefixes the parameter's encoding
 * with a three-character opcode string and yields null when validation fails.
 */
package rs.ac.bg.student.ba150210.instructions.actual.jump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.RegMemParameter;

public class JmprindInstruction extends Instruction {

	public static final String Name = "jmprind";
	public static final String Code = "1C0";

	public JmprindInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		protected List<Parameter.Crafter> paramForms = Arrays.asList(
				RegMemParameter.sGetCrafter()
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
			return new JmprindInstruction(params, highlights);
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

		if (!this.validate().isValid()) { return null; }
		
		return Code + this.params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator)
	{
		// The short from get() is passed without an unsigned conversion, unlike the popped
		// addresses in rts and rti.
		emulator.jumpCursorToAddress(this.params.get(0).get());
	}
	
	

	

}
