/*
 * Base for one parsed source line, keeping the name, the parsed parameters and the text ranges
 * used for highlighting, while subclasses supply machine code, emulation and the crafter that
 * checks them.
 */
package rs.ac.bg.student.ba150210.instructions;

import java.util.ArrayList;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public abstract class Instruction {
    
    protected String name;
    protected List<Parameter> params;
    protected HighlightSet highlights;
    
    protected Instruction(String name, List<Parameter> params, HighlightSet highlights) {
        this.name = name;
        // A null parameter list becomes empty, so getParamCount and the loops never see null;
        // InstructionCrafter.craft passes null for lines without parameters.
        this.params = params!=null?params:new ArrayList<>();
        this.highlights = highlights;
    }

    public String getName() {
        return name;
    }
    
    public List<Parameter> getParams() {
        return params;
    }
    
    public int getParamCount() {
        return params.size();
    }

    public HighlightSet getHighlights() {
        return highlights;
    }
    
    /**
     * Moves every parameter and the highlight ranges by the same amount, keeping their positions
     * consistent with each other.
     */
    public void offset(int value) {
        for (Parameter param : params) {
            param.offset(value);
        }
        highlights.offset(value);
    }
    
    public abstract String getMachineCode();
    
    /**
     * Concatenates the parameters' codes in source order.
     */
    protected StringBuilder getParamsMachineCode() {
        StringBuilder sb = new StringBuilder();
        
        for (Parameter param : params) {
            sb.append(param.getMachineCode());
        }
        
        return sb;
    }
    
    public InstructionValidator validate() {
        // An instruction without a crafter is not checked and yields null.
        if(this.getCrafter() == null) return null;
        return this.getCrafter().validate(this);
    }
    
    protected abstract InstructionCrafter getCrafter();
    
    public abstract void perform(Emulator emulator);

}
