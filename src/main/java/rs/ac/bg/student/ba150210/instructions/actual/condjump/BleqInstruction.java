/*
 * Assembles and emulates bleq, which jumps to its label when (N xor V) or Z over the psw bits
 * equals 1. A single static crafter limits the operands to one label and builds the instances.
 * getMachineCode validates the instruction, then emits the opcode with the label's code appended.
 * perform only moves the emulator cursor and never writes psw.
 */
package rs.ac.bg.student.ba150210.instructions.actual.condjump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;

public class BleqInstruction extends Instruction {
    public static final String Name = "bleq";
    public static final String Code = "05";

    public BleqInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BleqInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BleqInstruction(params, highlight);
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
        // Validation runs on every call, so the code string is never produced for an instruction
        // that fails it.
        if (!validate().isValid())
            return null;

        StringBuilder out = new StringBuilder(Code);
        out.append(params.get(0).getMachineCode());
        return out.toString();
    }

    @Override
    public void perform(Emulator emulator) {
        Register psw = emulator.getArchitecture().getCpu().getRegister("psw");
        // This is the same expression as bgrt, but tested against 1. With ^ evaluated before |,
        // N=1,V=0,Z=0 gives 1 and jumps, as does any case with Z=1. N=V with Z=0 gives 0 and falls
        // through.
        if ((psw.getBit(Cpu.N) ^ psw.getBit(Cpu.V) | psw.getBit(Cpu.Z)) == 1)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
