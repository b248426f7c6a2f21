/*
 * Assembles and emulates bgreu, which jumps to its label while the psw bit Cpu.C is 0. Like the
 * other jumps in this package, it takes a single label parameter and is built through a shared
 * static crafter. getMachineCode yields the opcode string followed by the label's code, or null
 * when validation fails.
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

public class BgreuInstruction extends Instruction {
    public static final String Name = "bgreu";
    /**
     * Prefix of the assembled string, for example "07" followed by whatever the label parameter
     * emits.
     */
    public static final String Code = "07";

    public BgreuInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Arrays.asList gives a fixed-size list, so forms cannot be added or removed through the
        // list getParamForms returns.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BgreuInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BgreuInstruction(params, highlight);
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
        // Uses the opposite bit value to blssu, which jumps when Cpu.C is 1, so for a bit of 0 or
        // 1 exactly one of the two branches.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.C) == 0)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
