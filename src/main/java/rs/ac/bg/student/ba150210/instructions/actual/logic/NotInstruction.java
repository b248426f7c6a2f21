/*
 * Replaces the contents of a single register with its bitwise complement and updates condition
 * flags, for both the assembler and the emulator. The static crafter accepts exactly one register
 * operand, which is both source and destination. getMachineCode emits the opcode followed by that
 * register's encoding, or null when validation fails. perform rewrites the register in place and
 * then sets the flags from its new contents.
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

public class NotInstruction extends Instruction
{
    public static final String Name = "not";
    public static final String Code = "F86";

    public NotInstruction(List<Parameter> params, HighlightSet highlights)
    {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // The one register form is both read and written, so no separate destination exists.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(RegisterParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() { return paramForms; }

        @Override
        protected String getInstructionName() { return Name; }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new NotInstruction(params, highlights);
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

        return Code + params.get(0).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator)
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return;

        // Reading and writing the same operand discards the old value; for example, 0 becomes ~0,
        // which is -1.
        params.get(0).set(~params.get(0).get());

        // For the -1 from that example, the negative test is true and the zero test is false. The
        // third flag argument is null and the fourth false, as in the other logic instructions.
        emulator.getArchitecture().getCpu().setNzcv((params.get(0).get() < 0), (params.get(0).get() == 0), null, false);
    }
}
