/*
 * Handles the memaccess directive, which takes one immediate operand. At assembly time it passes
 * that value to the architecture's setMemAcc. There is no lookup and no error path beyond
 * validation: invalid operands make perform return silently and make getMachineCode return null. A
 * shared static crafter declares the single immediate form and builds instances.
 */
package rs.ac.bg.student.ba150210.instructions.actual.directives;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;

public class MemAccessDirective extends Directive {
    public static final String Name = "memaccess";

    protected MemAccessDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // A single immediate form, read by perform as params.get(0).
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return MemAccessDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new MemAccessDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // Invalid operands leave the architecture unchanged, and no message is recorded.
        if (!validate().isValid()) return;

        architecture.setMemAcc(params.get(0).get());
    }

    /**
     * Static access to the shared crafter; getCrafter returns the same one.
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
        // Invalid operands give null; valid ones use Directive's encoding.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }
}
