/*
 * Handles the reg directive, which sets one CPU register to an immediate value at assembly time.
 * perform gets the CPU from the architecture, reads the register name from the first operand,
 * looks that register up on the CPU, and writes the second operand's value into it. Invalid
 * operands make perform return silently and make getMachineCode return null. A single static
 * crafter declares the two operand forms and builds instances.
 */
package rs.ac.bg.student.ba150210.instructions.actual.directives;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.CpuRegisterParameter;

public class SetRegDirective extends Directive {
    public static final String Name = "reg";

    protected SetRegDirective(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {
        // The register form comes first and the value second, matching the indexes and the cast
        // used in perform.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                CpuRegisterParameter.sGetCrafter(),
                ImmedParameter.sGetCrafter());

        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }

        @Override
        protected String getInstructionName() {
            return SetRegDirective.Name;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new SetRegDirective(params, highlights);
        }
    };

    @Override
    public void perform(Assembler assembler, Architecture architecture) {
        // Returning before the cast avoids reading operands that failed validation, and no error
        // text is added here.
        if (!validate().isValid()) return;

        Cpu cpu = architecture.getCpu();
        // The name chooses the register by lookup, so it must be a name the CPU's getRegister
        // recognises, such as the psw register that the branch instructions read.
        String regName = ((CpuRegisterParameter)params.get(0)).getName();
        cpu.getRegister(regName).setValue(params.get(1).get());
    }

    /**
     * Static access to the crafter; getCrafter returns the same instance.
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
