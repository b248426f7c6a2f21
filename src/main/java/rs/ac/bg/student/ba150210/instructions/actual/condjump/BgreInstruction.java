/*
 * Assembles and emulates bgre, which jumps to its label when the psw bits Cpu.N and Cpu.V are
 * equal. Its one label parameter comes from a static crafter shared by all instances and returned
 * by both sGetCrafter and getCrafter. Assembly validates the instruction, then concatenates the
 * opcode with the label's machine code.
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

public class BgreInstruction extends Instruction {
    public static final String Name = "bgre";
    public static final String Code = "03";

    public BgreInstruction(List<Parameter> params, HighlightSet highlight) {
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
        @Override protected String getInstructionName() { return BgreInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BgreInstruction(params, highlight);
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
        // Only the first parameter is read; the crafter lists a single label form for it.
        out.append(params.get(0).getMachineCode());
        return out.toString();
    }

    @Override
    public void perform(Emulator emulator) {
        // Fetched once and reused for both bit reads below.
        Register psw = emulator.getArchitecture().getCpu().getRegister("psw");
        // XOR of the two bits is 0 when they match: N=1,V=1 gives 0 and jumps, while N=1,V=0 gives
        // 1 and falls through.
        if ((psw.getBit(Cpu.N) ^ psw.getBit(Cpu.V)) == 0)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
