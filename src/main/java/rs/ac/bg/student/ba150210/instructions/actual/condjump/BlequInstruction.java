/*
 * Assembles and emulates blequ, which jumps to its label when either psw bit Cpu.C or Cpu.Z is 1.
 * Its single label parameter is described by a shared static crafter that also constructs the
 * instances. Assembly validates first, then concatenates the opcode string with the label
 * parameter's machine code.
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

public class BlequInstruction extends Instruction {
    public static final String Name = "blequ";
    public static final String Code = "09";

    public BlequInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    /**
     * One instance serves every BlequInstruction, reachable statically through sGetCrafter and
     * from an object through getCrafter.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BlequInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BlequInstruction(params, highlight);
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
        if (!validate().isValid())
            return null;

        StringBuilder out = new StringBuilder(Code);
        out.append(params.get(0).getMachineCode());
        return out.toString();
    }

    @Override
    public void perform(Emulator emulator) {
        Register psw = emulator.getArchitecture().getCpu().getRegister("psw");
        // Bitwise OR of the two bits. C=0,Z=1 gives 1 and jumps, and for bits of 0 or 1, only
        // C=0,Z=0 gives 0 and falls through.
        if ((psw.getBit(Cpu.C) | psw.getBit(Cpu.Z)) == 1)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
