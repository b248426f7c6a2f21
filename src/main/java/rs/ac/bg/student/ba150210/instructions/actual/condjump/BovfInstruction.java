/*
 * Models the bovf instruction, which takes one label operand. It encodes as the fixed Code string
 * plus the label's machine code. In the emulator it jumps to the label only while bit Cpu.V of the
 * psw register is 1, the opposite test of the same bit that bnvf checks for 0. A static crafter
 * shared by all instances declares the label form and builds new instances from parsed parameters.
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

public class BovfInstruction extends Instruction {
    public static final String Name = "bovf";
    public static final String Code = "0C";

    public BovfInstruction(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    /**
     * The single LabelParameter form guarantees that the first parameter can be cast to
     * LabelParameter in perform.
     */
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        protected List<Parameter.Crafter> paramForms = Arrays.asList(LabelParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return BovfInstruction.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new BovfInstruction(params, highlights);
        }
    };


    /**
     * Static access to the shared crafter; the overridden getCrafter returns the same instance.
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
        // Operands that fail validation give null instead of a code string.
        if (!validate().isValid()) return null;
        return Code + params.get(0).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator) {
        // With the bit at 0 nothing happens, so execution is not redirected by this instruction.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.V) == 1) {
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
        }
    }
}
