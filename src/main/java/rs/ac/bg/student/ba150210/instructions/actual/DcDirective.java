/*
 * Stores a constant into assembler memory. The directive takes an immediate value and a memory
 * operand, and when the assembler runs it, the value is written at the memory operand's address.
 * Instances come from the shared crafter, whose parameter forms fix the order of the two operands.
 * When the directive is valid, its machine code comes from the Directive base class.
 */
package rs.ac.bg.student.ba150210.instructions.actual;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.MemoryParameter;

public class DcDirective extends Directive {
	public static final String Name = "dc";
	protected DcDirective(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	/**
	 * One crafter is shared by every dc directive. It is handed out by both sGetCrafter and
	 * getCrafter, and it builds new instances through craftFromParams.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		
		// Order matters: index 0 must be the immediate value and index 1 the memory operand,
		// because perform reads them by those positions.
		protected List<Parameter.Crafter> paramForms = Arrays.asList(
			ImmedParameter.sGetCrafter(), MemoryParameter.sGetCrafter()
		);

		@Override protected List<rs.ac.bg.student.ba150210.parameters.Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }

		@Override
		public DcDirective craftFromParams(List<Parameter> params, HighlightSet highlights) {
			return new DcDirective(params, highlights);
		}
	};
	
	public static InstructionCrafter sGetCrafter() { return sCrafter; }

	@Override
	protected InstructionCrafter getCrafter() {
		return sCrafter;
	}
	
	@Override
	public String getMachineCode() {
		
		// An invalid directive yields null instead of machine code.
		if (!validate().isValid())
			return null;
		
		return super.getMachineCode();
		
	}
	
	@Override
	public void perform(Assembler assembler, Architecture arch) {
		if (!validate().isValid())
			return;
		
		// This cast holds only while the second parameter form stays MemoryParameter.
		MemoryParameter mp = (MemoryParameter)getParams().get(1);
		int address = mp.getAddress();
		short value = getParams().get(0).get();
		
		assembler.getMemory().set(address, value);
		
	}
}
