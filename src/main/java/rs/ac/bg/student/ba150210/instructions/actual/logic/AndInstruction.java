/*
 * Computes the bitwise AND of two register operands into a third register and updates condition
 * flags, for both the assembler and the emulator. The static crafter expects three registers, the
 * destination first and then the two sources, and builds the instruction from parsed operands.
 * getMachineCode appends each operand's encoding after the opcode in that order and returns null
 * if validation fails. perform writes the AND result into the destination and then sets the flags
 * from the value read back out of it.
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

public class AndInstruction extends Instruction
{
    public static final String Name = "and";
    public static final String Code = "8";

    public AndInstruction(List<Parameter> params, HighlightSet highlights)
    {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Index 0 receives the result and indexes 1 and 2 are the inputs, so the destination may
        // also be named as a source.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() { return paramForms; }

        @Override
        protected String getInstructionName() { return Name; }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new AndInstruction(params, highlights);
        }
    };

    public static InstructionCrafter sGetCrafter() { return sCrafter; }

    @Override
    protected InstructionCrafter getCrafter() { return sCrafter; }

    @Override
    public String getMachineCode()
    {
        InstructionValidator v = validate();
        // An invalid operand list yields null instead of an encoding.
        if (!v.isValid()) return null;

        return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode() + params.get(2).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator)
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return;

        params.get(0).set(params.get(1).get() & params.get(2).get());

        // The flags are computed from the destination after the write, so they reflect what it
        // actually holds. A negative value sets the first flag and zero sets the second; the third
        // argument is passed as null and the fourth as false. For example, 0x0F & 0xF0 gives 0, so
        // only the second flag is true.
        emulator.getArchitecture().getCpu().setNzcv((params.get(0).get() < 0), (params.get(0).get() == 0), null, false);
    }
}
