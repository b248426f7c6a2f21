/*
 * Handles the kpreg directive, which writes an immediate value into a named register of a chosen
 * peripheral at assembly time. The first operand yields the peripheral through getKp, the second
 * yields the register name, and the third yields the value. The register is looked up on that
 * peripheral by name and its value is set. As with the other directives, invalid operands make
 * perform a no-op and make getMachineCode return null.
 */
package rs.ac.bg.student.ba150210.instructions.actual.directives;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Peripheral;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.KpParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.KpRegisterParameter;

public class SetKpRegDirective extends Directive {
    public static final String Name = "kpreg";

    protected SetKpRegDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Index 0 must be a KpParameter and index 1 a KpRegisterParameter, because perform casts
        // them in that order. Index 2 is the value written.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                KpParameter.sGetCrafter(),
                KpRegisterParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return SetKpRegDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new SetKpRegDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // An early return keeps the casts below from running on operands that failed validation.
        if (!validate().isValid()) return;

        // The peripheral comes from the parameter itself; the architecture argument is not
        // consulted.
        Peripheral kp = ((KpParameter)params.get(0)).getKp();
        String regName = ((KpRegisterParameter)params.get(1)).getName();
        kp.getRegister(regName).setValue(params.get(2).get());
    }

    /**
     * Static accessor returning the crafter shared by every instance.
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
        // Null when validation fails; otherwise Directive's encoding.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }

}
