/*
 * Handles the dmareg directive, which writes an immediate value into one register of a chosen DMA
 * at assembly time. The first operand supplies the DMA object itself, the second supplies a
 * register name, and the third supplies the value. perform takes the DMA from the first parameter,
 * looks up the named register on it, and sets that register's value. Invalid operands make perform
 * return silently and make getMachineCode return null.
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
import rs.ac.bg.student.ba150210.parameters.actual.DmaParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.DmaRegisterParameter;

public class SetDmaRegDirective extends Directive {
    public static final String Name = "dmareg";

    protected SetDmaRegDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // The order fixes the casts in perform: DmaParameter at index 0, DmaRegisterParameter at
        // index 1, and the immediate value at index 2.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                DmaParameter.sGetCrafter(),
                DmaRegisterParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return SetDmaRegDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new SetDmaRegDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // Without valid operands the casts below could not be relied on, so the method returns
        // first.
        if (!validate().isValid()) return;

        // The DMA comes directly from the parameter rather than from an architecture lookup, so
        // architecture is not used in this method.
        Dma dma = ((DmaParameter)params.get(0)).getDma();
        String regName = ((DmaRegisterParameter)params.get(1)).getName();
        dma.getRegister(regName).setValue(params.get(2).get());
    }

    /**
     * Static access to the shared crafter; getCrafter returns the same object.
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
        // Invalid operands give null; valid ones use the Directive base encoding.
        if (!validate().isValid()) return null;
        return super.getMachineCode();
    }

}
