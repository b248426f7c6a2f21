/*
 * Writes a general register's value into a register that the CPU looks up by name, taken from a
 * PRegParameter, and encodes the instruction as a machine-code string. A static crafter accepts
 * the general register first and the named register second, and builds instances. perform resolves
 * the target through the emulator's CPU, stores the value and updates N and Z from the target's
 * new contents.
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

public class MvrprInstruction extends Instruction {
	public static final String Name = "mvrpr";
	public static final String Code = "E3";
	
	public MvrprInstruction(List<Parameter> params, HighlightSet highlights) {
		super(Name, params, highlights);
	}

	
	/**
	 * params.get(0) is the source RegisterParameter and params.get(1) the PRegParameter naming the
	 * target.
	 */
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {
		protected List<Parameter.Crafter> paramForms = Arrays.asList( RegisterParameter.sGetCrafter(), PRegParameter.sGetCrafter() );
				@Override protected List<Parameter.Crafter> getParamForms() { return paramForms; }
		@Override protected String getInstructionName() { return Name; }
		@Override public Instruction craftFromParams( List<Parameter> params, HighlightSet highlights ) {
			return new MvrprInstruction( params, highlights );
		}
	};
	public static InstructionCrafter sGetCrafter() { return sCrafter; }
	@Override protected InstructionCrafter getCrafter() { return sCrafter; }

	
	@Override
	public String getMachineCode() {
		if( !validate().isValid() ) { return null; }
		// Opcode, general register code, then named register code; null for invalid operands.
		return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
	}

	@Override
	public void perform(Emulator emulator) {
		if( !validate().isValid() ) { return; }

		String pregName = ((PRegParameter)params.get(1)).getName();
		// Looking the target up in the emulator's CPU ties the write to that emulator's register
		// state.
		Register preg = emulator.getArchitecture().getCpu().getRegister( pregName );
		
		preg.setValue( params.get(0).get() );
		// N and Z are taken from the target read back after setValue; e.g. 5 gives both false. C
		// and V get null.
		emulator.getArchitecture().getCpu().setNzcv(
			preg.getValue() < 0, preg.getValue() == 0, null, null
		);
	}
}
