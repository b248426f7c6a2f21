/*
 * Sets condition flags from the bitwise AND of two registers without writing the result anywhere,
 * for both the assembler and the emulator. The static crafter expects two register operands, and
 * getMachineCode appends their encodings after the opcode, or returns null on invalid operands.
 * perform ANDs the two values into a local 16-bit result and sets the flags from it. No register
 * changes, so the instruction only prepares flags for later instructions.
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

public class TstInstruction extends Instruction
{
    public static final String Name = "tst";
    public static final String Code = "EF";

    public TstInstruction(List<Parameter> params, HighlightSet highlights)
    {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Both registers are only read, so neither position is a destination.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(RegisterParameter.sGetCrafter(), RegisterParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() { return paramForms; }

        @Override
        protected String getInstructionName() { return Name; }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new TstInstruction(params, highlights);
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

        return Code + params.get(0).getMachineCode() + params.get(1).getMachineCode();
    }

    @Override
    public void perform(Emulator emulator)
    {
        InstructionValidator v = validate();
        if (!v.isValid()) return;

        // The cast to short keeps only the low 16 bits, so bit 15 decides the sign. For example,
        // an AND result of 32768 becomes -32768 after the cast, which sets the negative flag.
        short result = (short)(params.get(0).get() & params.get(1).get());
        // Unlike the other logic instructions, the flags come from the local result rather than
        // from a register read back after a write.
        emulator.getArchitecture().getCpu().setNzcv((result < 0), (result == 0), null, false);
    }
}
