/*
 * Assembles and emulates beql, a jump to a label taken when the psw bit Cpu.Z is 1. One static
 * crafter is shared by every instance. It lists a label as the only parameter form and builds
 * BeqlInstruction objects from parsed parameters. getMachineCode validates first, then joins the
 * opcode string with the label's machine code, and perform reads the psw register through the
 * emulator's architecture and CPU.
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

public class BeqlInstruction extends Instruction {
    public static final String Name = "beql";
    /**
     * Leading part of the string that getMachineCode returns; the label parameter's own code is
     * appended after it.
     */
    public static final String Code = "00";

    public BeqlInstruction(List<Parameter> params, HighlightSet highlight) {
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
        @Override protected String getInstructionName() { return BeqlInstruction.Name; }
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlight) {
            return new BeqlInstruction(params, highlight);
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
        // Failure is reported as null rather than an exception, so callers must check the result
        // before using it.
        if (!validate().isValid())
            return null;

        StringBuilder out = new StringBuilder(Code);
        out.append(params.get(0).getMachineCode());
        return out.toString();
    }

    @Override
    public void perform(Emulator emulator) {
        // Only a bit value of 1 triggers jumpCursor; otherwise perform returns without touching
        // the emulator.
        if (emulator.getArchitecture().getCpu().getRegister("psw").getBit(Cpu.Z) == 1)
            emulator.jumpCursor(((LabelParameter)params.get(0)).getName());
    }
}
