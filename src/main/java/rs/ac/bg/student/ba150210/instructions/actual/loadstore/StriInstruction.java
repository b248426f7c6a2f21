/*
 * Stores the value of a register operand into a memory operand addressed through a register, for
 * both the assembler and the emulator. One shared static crafter declares the operand forms and
 * builds instances from parsed operands. getMachineCode appends each operand's own encoding after
 * the opcode, in the same order as the forms. perform copies the second operand's value into the
 * first. Both methods call validate first: on invalid operands getMachineCode returns null and
 * perform changes nothing.
 */
package rs.ac.bg.student.ba150210.instructions.actual.loadstore;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.instructions.InstructionValidator;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.RegMemParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class StriInstruction extends Instruction
{
    public static final String Name = "stri";
    public static final String Code = "F4";

    public StriInstruction(List<Parameter> params, HighlightSet highlights)
    {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // The order of this list fixes the operand order in source, memory operand first and
        // register second, and both getMachineCode and perform index params by it.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(RegMemParameter.sGetCrafter(), RegisterParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() { return paramForms; }

        @Override
        protected String getInstructionName() { return Name; }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new StriInstruction(params, highlights);
        }
    };

    public static InstructionCrafter sGetCrafter() { return sCrafter; }

    @Override
    protected InstructionCrafter getCrafter() { return sCrafter; }

    @Override
    public String getMachineCode()
    {
        InstructionValidator v = validate();
        // Callers receive null rather than an encoding when validation fails, so they must check
        // for it.
        if (!v.isValid()) return null;

        return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator)
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return;

        // Data flows from index 1 into index 0, so the destination is the first operand. The
        // emulator argument is not used here: reading and writing go through the operands
        // themselves.
        params.get(0).set(params.get(1).get());
    }
}
