/*
 * Recognises "imr" or "ivtp" as an operand, highlights it and keeps the name. What it contributes
 * to encoding is the one-digit selector from getMachineCode. get returns 0 and set ignores its
 * argument, so an instance names the register rather than carrying a value.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class IRegParameter extends Parameter {
    protected static final Pattern pName = Pattern.compile("(imr|ivtp)");
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}" + pName.toString() + "[ \\t]{0,128}");
    
    private String name;
    protected IRegParameter(int start, int end, String name) {
        super(start, end);
        this.name = name;
    }
    
    @Override
    public short get() {
        return 0;
    }
    
    @Override
    public void set(short value) {
        return;
    }
    
    @Override
    public String getMachineCode() {
        // Maps the name to a selector digit: "imr" gives "0", "ivtp" gives "1", and any other name
        // also falls back to "0". Names arrive lowercased from craft, so they match the exact-case
        // labels.
        switch (name) {
            case "imr":
                return "0";
                
            case "ivtp":
                return "1";
        }
        return "0";
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public String getType() {
        return sCrafter.getType();
    }
    
    protected static Crafter sCrafter = new Crafter() {

        @Override
        public String getType() {
            return "IMR or IVTP reg";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return IRegParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mName = pName.matcher(word);
            mName.find();
            
            // The span covers only the register name: word " ivtp" at offset 4 gives start 5 and
            // end 9.
            int start = offset + mName.start();
            int end = offset + mName.end();
            
            String name = mName.group().toLowerCase();
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new IRegParameter(start, end, name);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
