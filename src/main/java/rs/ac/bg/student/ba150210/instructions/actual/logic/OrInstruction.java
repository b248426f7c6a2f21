/*
 * Computes the bitwise OR of two register operands into a third register and updates condition
 * flags, for both the assembler and the emulator. The static crafter expects three registers, the
 * destination first and then the two sources. getMachineCode appends each operand's encoding after
 * the opcode in that order, returning null if validation fails. perform stores the OR result in
 * the destination and then derives the flags from the value read back from it, so they match what
 * the register holds.
 */
package rs.ac.bg.student.ba150210.instructions.actual.logic;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.instructions.InstructionValidator;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class OrInstruction extends Instruction
{
    public static final String Name = "or";
    public static final String Code = "9";

    public OrInstruction(List<Parameter> params, HighlightSet highlights)
    {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Index 0 is the destination and indexes 1 and 2 are the sources; reordering this list
        // changes both the encoding and the semantics.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() { return paramForms; }

        @Override
        protected String getInstructionName() { return Name; }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new OrInstruction(params, highlights);
        }
    };

    public static InstructionCrafter sGetCrafter() { return sCrafter; }

    @Override
    protected InstructionCrafter getCrafter() { return sCrafter; }

    @Override
    public String getMachineCode()
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return null;

        return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode() + params.get(2).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator)
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return;

        // For example, 0b0101 | 0b0011 stores 0b0111 in the destination.
        params.get(0).set(params.get(1).get() | params.get(2).get());

        // The zero test holds only when both sources were zero, since OR cannot clear a bit that
        // either input has set. The third flag argument is null and the fourth false.
        emulator.getArchitecture().getCpu().setNzcv((params.get(0).get() < 0), (params.get(0).get() == 0), null, false);
    }
}
