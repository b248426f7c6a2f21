/*
 * Assembles and emulates bneq, which jumps to its label when the psw bit Cpu.Z is 0. Like beql, it
 * takes a single label parameter, built through a static crafter shared by all instances. Assembly
 * validates first, then returns the opcode string followed by the label parameter's machine code,
 * or null when invalid.
 */
package rs.ac.bg.student.ba150210.instructions.actual.condjump;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;

public class BneqInstruction extends Instruction {
    public static final String Name = "bneq";
    /**
     * Prefix of the assembled string; the result is "01" followed by the label's code.
     */
    public static final String Code = "01";

    public BneqInstruction(List<Parameter> params, HighlightSet highlight) {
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
        @Override protected String getInstructionName() { return BneqInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BneqInstruction(params, highlight);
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
        // This is the inverse of beql, which tests the same bit against 1, so for a bit of 0 or 1
        // exactly one of the two jumps.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.Z) == 0)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
