/*
 * Models the bnng instruction, which takes one label operand. Its machine code is the fixed Code
 * string followed by the label's own machine code. When the emulator performs it, it jumps to that
 * label only while bit Cpu.N of the psw register is 0. A single static crafter describes the
 * operand shape and builds instances from parsed parameters, and both sGetCrafter and getCrafter
 * return that same crafter.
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

public class BnngInstruction extends Instruction {
    public static final String Name = "bnng";
    public static final String Code = "0B";

    public BnngInstruction(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    /**
     * One crafter is shared by every instance. Its single label form fixes the operand count and
     * type that perform relies on when it casts the first parameter to LabelParameter.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(LabelParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return BnngInstruction.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new BnngInstruction(params, highlights);
        }
    };


    /**
     * Static, so the crafter can be reached before any instance exists.
     */
    public static InstructionCrafter sGetCrafter() {
        return sCrafter;
    }

    @Override
    protected InstructionCrafter getCrafter() {
        return sCrafter;
    }

    @Override
    public String getMachineCode() {
        // Operands that fail validation give null rather than a partial code string.
        if (!validate().isValid()) return null;
        return Code + params.get(0).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator) {
        // When the bit is 1 this method does nothing, so no jump is made.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.N) == 0) {
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
        }
    }
}
