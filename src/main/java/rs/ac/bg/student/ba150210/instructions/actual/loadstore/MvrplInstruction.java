/*
 * Copies a register that the CPU looks up by name, taken from a PRegParameter, into a general
 * register, and encodes the instruction as a machine-code string. A static crafter accepts the
 * general register first and the named register second, and builds instances. perform resolves the
 * source by name through the emulator's CPU, writes it into the destination operand and updates N
 * and Z.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.PRegParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class MvrplInstruction extends Instruction {
	public static final String Name = "mvrpl";
	public static final String Code = "E2";
	
	public MvrplInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * params.get(0) is the destination RegisterParameter and params.get(1) the PRegParameter whose
	 * name selects the source.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( RegisterParameter.sGetCrafter(), PRegParameter.sGetCrafter() );
				@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new MvrplInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }

	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// Operands are appended in source order after the opcode; the result is null when
		// validate() rejects them.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		// The source is fetched from the emulator's CPU by name, not through the operand's own
		// get().
		String pregName = ((PRegParameter)params.get(1)).getName();
		Register preg = emulator.getArchitecture().getCpu().getRegister( pregName );
		
		params.get(0).set( preg.getValue() );
		// Flags reflect the destination after the copy: a negative read-back sets N true, and zero
		// sets Z true; null is passed for C and V.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(0).get() < 0, params.get(0).get() == 0, null, null
		);
	}
}
