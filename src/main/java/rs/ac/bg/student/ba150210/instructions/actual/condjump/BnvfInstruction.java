/*
 * Models the bnvf instruction, which takes one label operand. It encodes as the fixed Code string
 * followed by the label's machine code. When performed in the emulator, it jumps to the label only
 * while bit Cpu.V of the psw register is 0. A static anonymous crafter declares the single label
 * form and constructs instances, and both the static and the overridden accessor return it.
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

public class BnvfInstruction extends Instruction {
    public static final String Name = "bnvf";
    public static final String Code = "0D";

    public BnvfInstruction(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    /**
     * Shared by all instances. The one LabelParameter form is what makes the cast of params.get(0)
     * in perform hold.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(LabelParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return BnvfInstruction.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new BnvfInstruction(params, highlights);
        }
    };


    /**
     * Static, so the crafter can be used without an instance; getCrafter returns the same object.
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
        // Invalid operands give null, so no half-built code string reaches the caller.
        if (!validate().isValid()) return null;
        return Code + params.get(0).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator) {
        // If the bit is 1 the method returns without touching the cursor.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.V) == 0) {
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
        }
    }
}
