/*
 * Assembles and emulates bneg, which jumps to its label when the psw bit Cpu.N is 1. The class
 * holds one static crafter that accepts a single label parameter and creates BnegInstruction
 * objects. getMachineCode validates, then appends the label's machine code to the opcode string,
 * returning null if validation fails.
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

public class BnegInstruction extends Instruction {
    public static final String Name = "bneg";
    public static final String Code = "0A";

    public BnegInstruction(List<Parameter> params, HighlightSet highlight) {
        super(Name, params, highlight);
    }


    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // A single form means the crafter describes bneg as taking exactly one operand, a label.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                LabelParameter.sGetCrafter()
        );
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        @Override protected String getInstructionName() { return BnegInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BnegInstruction(params, highlight);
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
        // The cast relies on the first parameter being a LabelParameter, the only form the crafter
        // lists; getName supplies the jump target.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.N) == 1)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
