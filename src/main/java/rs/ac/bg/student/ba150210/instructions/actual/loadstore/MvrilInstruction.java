/*
 * Copies the value of a register that the CPU looks up by name into a general register, and
 * encodes the instruction as a machine-code string. A static crafter accepts the destination
 * register first and the named source second, and builds instances. The source value is not read
 * through the operand's own get(): perform looks it up by name in the emulator's CPU, so the value
 * comes from that emulator's state.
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
import rs.ac.bg.student.ba150210.parameters.actual.regs.IRegParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class MvrilInstruction extends Instruction {
	public static final String Name = "mvril";
	public static final String Code = "E4";
	
	public MvrilInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * params.get(0) is the destination RegisterParameter and params.get(1) the IRegParameter whose
	 * name is resolved at run time.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( RegisterParameter.sGetCrafter(), IRegParameter.sGetCrafter() );
				@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new MvrilInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }
	
	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// Operands are encoded in source order after the opcode; returns null when validate()
		// fails.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		// The name is resolved through the emulator's CPU, so the same instruction reads whichever
		// register instance that emulator holds.
		String iregName = ((IRegParameter)params.get(1)).getName();
		Register ireg = emulator.getArchitecture().getCpu().getRegister( iregName );
		
		params.get(0).set( ireg.getValue() );
		// Flags are taken from the destination after the copy: a value of -1 gives N true, and 0
		// gives Z true; C and V receive null.
		emulator.getArchitecture().getCpu().setNzcv(
			params.get(0).get() < 0, params.get(0).get() == 0, null, null
		);
	}
}
