/*
 * Assembles and emulates blss, which jumps to its label when the psw bits Cpu.N and Cpu.V differ.
 * Instances are made by a static crafter shared across the class, which accepts exactly one label
 * parameter form. getMachineCode returns null on failed validation, and otherwise returns the
 * opcode followed by the label's code.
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

public class BlssInstruction extends Instruction {
    public static final String Name = "blss";
    /**
     * Becomes the start of the string that getMachineCode builds.
     */
    public static final String Code = "04";

    public BlssInstruction(List<Parameter> params, HighlightSet highlight) {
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
        @Override protected String getInstructionName() { return BlssInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BlssInstruction(params, highlight);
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
        // Jumps when the bits differ, the mirror of bgre. N=1,V=0 gives 1 and branches, while
        // N=1,V=1 gives 0.
        if ((psw.getBit(Cpu.N) ^ psw.getBit(Cpu.V)) == 1)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
