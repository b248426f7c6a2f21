/*
 * Assembles and emulates bgrtu, which jumps to its label only when the psw bits Cpu.C and Cpu.Z
 * are both 0. It carries one label parameter, supplied through a static crafter that every
 * instance shares. The assembled form is the opcode string plus the label parameter's machine
 * code, or null if validate reports the instruction invalid.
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

public class BgrtuInstruction extends Instruction {
    public static final String Name = "bgrtu";
    public static final String Code = "06";

    public BgrtuInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    /**
     * Anonymous subclass whose craftFromParams wraps the parsed parameters and highlight in a new
     * BgrtuInstruction.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BgrtuInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BgrtuInstruction(params, highlight);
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
        // The nested ifs act as a logical AND. C=0,Z=0 jumps, while C=0,Z=1 reaches the inner test
        // and stops there. The psw register is looked up again for the inner test instead of being
        // cached.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.C) == 0)
            if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.Z) == 0)
                emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
