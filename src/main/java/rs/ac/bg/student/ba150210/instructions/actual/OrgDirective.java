/*
 * Moves the assembler's write position. The org directive takes one immediate value and, when the
 * assembler runs it, sets the assembler cursor to that value. When the directive is valid, its
 * machine code comes from the Directive base class, and instances are built through the shared
 * crafter.
 */
package rs.ac.bg.student.ba150210.instructions.actual;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class OrgDirective extends Directive {
	
	public static final String Name = "org";
	
	/**
	 * The constructor is protected, so outside code gets instances through the crafter.
	 */
	protected OrgDirective(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// Exactly one immediate parameter, which perform reads at index 0.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			ImmedParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		
		@Override public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) { return new OrgDirective(params, highlights); }

	
	};
	
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	
	@Override
	public String getMachineCode() {
		
		// An invalid directive yields null.
		if (!validate().isValid()) 
			return null;
		
		return super.getMachineCode();
		
	}
	
	@Override
	public void perform(Assembler assembler, Architecture arch) {
		// An invalid directive returns early and leaves the cursor where it was.
		if (!validate().isValid())
			return;
		
		// get() returns a short, so the value goes through ShortOps.unsigned before it becomes the
		// cursor rather than being used as a signed number.
		assembler.setCursor(ShortOps.unsigned(getParams().get(0).get()));
	}
}
