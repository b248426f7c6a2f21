/*
 * Handles the ondma directive, which runs in the assembler rather than the emulator. It takes two
 * immediate operands. When performed, it asks the architecture for its next DMA and activates that
 * DMA with the two values, in operand order. If no DMA is left, it records an error in the
 * assembler's message buffer instead of throwing. Machine code is null for invalid operands;
 * otherwise it is whatever the Directive base class produces.
 */
package rs.ac.bg.student.ba150210.instructions.actual.directives;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Dma;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;

public class ActivateDmaDirective extends Directive {
    public static final String Name = "ondma";

    protected ActivateDmaDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // Two immediate forms. The first operand becomes the first argument to activate and the
        // second becomes the second argument, so the order here must match activate's signature.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                ImmedParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return ActivateDmaDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new ActivateDmaDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // Invalid operands end the directive silently. This method appends no error text for them,
        // unlike the no-DMA case below.
        if (!validate().isValid()) return;

        Dma dma = architecture.getNextDma();
        // A null DMA means every one is already active. An error naming the source line is
        // appended, and nothing is thrown.
        if (dma == null) {
            assembler.getErrorMessage().append("All DMAs already activated at line " + assembler.getLine() + "\n");

        } else {
            dma.activate(params.get(0).get(), params.get(1).get());
        }
    }

    /**
     * Static, so the crafter can be reached without an instance; getCrafter returns the same
     * object.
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
        // Validation is checked again here, so an invalid directive gives null even though the
        // base class would produce a value.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }

}
