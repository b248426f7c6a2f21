/*
 * Base for assembler directives: their machine code is empty, so the emulator skips their lines
 * and their emulator perform does nothing, while their effect happens during assembly through
 * perform(Assembler, Architecture).
 */
package rs.ac.bg.student.ba150210.instructions;

import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public abstract class Directive extends Instruction {

    protected Directive(String name, List<Parameter> params, HighlightSet highlights) {
        super(name, params, highlights);
    }

    @Override
    public String getMachineCode() {
        return "";
    }

    @Override
    public void perform(Emulator emulator) {}
    
    public abstract void perform(Assembler assembler, Architecture architecture);
    
}
