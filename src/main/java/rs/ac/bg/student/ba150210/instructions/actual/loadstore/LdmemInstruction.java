/*
 * Loads a value from a memory operand into a register in the emulator and encodes the instruction
 * as a machine-code string. A static crafter, shared by all instances, accepts a memory operand
 * first and a register second, and builds instances from them. Encoding and execution both check
 * validate() first: invalid operands give a null code or no effect.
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

public class LdmemInstruction extends Instruction {
	public static final String Name = "ldmem";
	public static final String Code = "F20";
	
	public LdmemInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * params.get(0) is always the memory source and params.get(1) the register destination,
	 * because of the order of paramForms.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( MemoryParameter.sGetCrafter(), RegisterParameter.sGetCrafter() );
			@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new LdmemInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	
	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// The opcode is followed by the register's code and then the memory operand's code, so the
		// encoding reverses the source order.
		return Code + params.get(1).getMachineCode() + params.get(0).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		params.get(1).set( params.get(0).get() );
		// Flags follow the register after the load: a read-back of 0 sets Z true and N false, and
		// a negative value sets N true; the C and V arguments are null.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(1).get() < 0, params.get(1).get() == 0, null, null
		);
	}
}
