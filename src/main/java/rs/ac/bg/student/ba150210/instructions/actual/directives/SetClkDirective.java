/*
 * Handles the clk directive, which takes a component name, an immediate and a boolean. At assembly
 * time it looks up a clock in the architecture by the component parameter's name. It then sets
 * that clock with the immediate and with a flag derived from the boolean operand. Invalid operands
 * make perform return silently and make getMachineCode return null. A static crafter shared by all
 * instances declares the three operand forms in the order perform reads them.
 */
package rs.ac.bg.student.ba150210.instructions.actual.directives;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.Clock;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.ComponentParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.BooleanParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;

public class SetClkDirective extends Directive {
    public static final String Name = "clk";

    protected SetClkDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Index 0 must be the ComponentParameter for the cast in perform; index 1 is the value and
        // index 2 is the flag.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                ComponentParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter(),
                BooleanParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return SetClkDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new SetClkDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        if (!validate().isValid()) return;

        // The clock is found by name through the architecture, so the text written as the first
        // operand selects which clock is changed.
        Clock clk = architecture.getClock(((ComponentParameter)params.get(0)).getName());

        // The flag is true only for values above zero: 1 gives true, while 0 or a negative value
        // gives false.
        clk.set(params.get(1).get(), params.get(2).get() > 0);
    }

    /**
     * Static accessor for the shared crafter.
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
        // Null for invalid operands; otherwise Directive's encoding.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }

}
