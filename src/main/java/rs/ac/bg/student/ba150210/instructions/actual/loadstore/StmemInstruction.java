/*
 * Stores a register's value into a memory operand and encodes the instruction as a machine-code
 * string. A static crafter accepts the memory operand first and the register second, and builds
 * instances. Encoding and execution both check validate() first, and a store leaves the flags
 * untouched.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.MemoryParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class StmemInstruction extends Instruction {
	public static final String Name = "stmem";
	public static final String Code = "F60";
	
	public StmemInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}
	
	
	/**
	 * params.get(0) is the memory destination and params.get(1) the register source.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( MemoryParameter.sGetCrafter(), RegisterParameter.sGetCrafter() );
			@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new StmemInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	

	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// The register's code comes before the memory operand's, the reverse of source order; null
		// when validation fails.
		return Code + params.get(1).getMachineCode() + params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		// An invalid store returns before writing anything to memory.
		if( !validate().isValid() ) { return; }

		// No setNzcv call follows, so the flags keep their previous values after a store.
		params.get(0).set( params.get(1).get() );
	}
}
