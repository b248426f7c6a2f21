/*
 * Handles the onkp directive at assembly time. It takes a boolean operand followed by two
 * immediates. The boolean's value is passed to getNextKp to choose which set the next peripheral
 * comes from, and that peripheral is then activated with the two immediates in order. When the
 * chosen set has nothing left, an error naming the source line is appended to the assembler's
 * messages. Invalid operands make perform do nothing and getMachineCode return null.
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
import rs.ac.bg.student.ba150210.parameters.actual.literal.BooleanParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;

public class ActivateKpDirective extends Directive {
    public static final String Name = "onkp";

    protected ActivateKpDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Order matters: perform reads index 0 as the set selector, and indexes 1 and 2 as the two
        // activate arguments.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                BooleanParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return ActivateKpDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new ActivateKpDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // Invalid operands stop the directive without appending any error message.
        if (!validate().isValid()) return;

        // get() on the boolean operand yields the value handed to getNextKp as the set selector.
        Peripheral kp = architecture.getNextKp(params.get(0).get());
        // A null KP means the chosen set has none left to activate. An error naming the line is
        // appended instead of throwing.
        if (kp == null) {
            assembler.getErrorMessage().append("All KPs in the set already activated at line " + assembler.getLine() + "\n");

        } else {
            kp.activate(params.get(1).get(), params.get(2).get());
        }
    }

    /**
     * Static accessor for the shared crafter; it is the same object that getCrafter returns.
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
        // Invalid operands give null; valid ones defer to the Directive base encoding.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }

}
