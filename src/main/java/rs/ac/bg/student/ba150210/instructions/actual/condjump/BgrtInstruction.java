/*
 * Assembles and emulates bgrt, a label jump taken when (N xor V) or Z over the psw bits is 0. That
 * means Cpu.N equals Cpu.V and Cpu.Z is 0. Instances come from one shared static crafter that
 * accepts a single label parameter. getMachineCode validates, then emits the opcode followed by
 * the label's code.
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

public class BgrtInstruction extends Instruction {
    public static final String Name = "bgrt";
    public static final String Code = "02";

    public BgrtInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    /**
     * Created once when the class loads; sGetCrafter and getCrafter both return this same object.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BgrtInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BgrtInstruction(params, highlight);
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
        // An invalid instruction yields null instead of a partial code string.
        if (!validate().isValid())
            return null;

        StringBuilder out = new StringBuilder(Code);
        out.append(params.get(0).getMachineCode());
        return out.toString();
    }

    @Override
    public void perform(Emulator emulator) {
        Register psw = emulator.getArchitecture().getCpu().getRegister("psw");
        // Java evaluates ^ before |, so this reads (N ^ V) | Z. For example, N=0,V=0,Z=0 gives 0
        // and jumps, while Z=1 forces 1 and no jump.
        if ((psw.getBit(Cpu.N) ^ psw.getBit(Cpu.V) | psw.getBit(Cpu.Z)) == 0)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
