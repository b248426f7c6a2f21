/*
 * Recognises "sp" or "psw" as an operand, highlights it and keeps the name. getMachineCode turns
 * the name into a one-digit selector, while get returns 0 and set ignores its value.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class PRegParameter extends Parameter {
    /**
     * The two alternatives start with different letters, so they never compete for the same text.
     */
    protected static final Pattern pName = Pattern.compile("(sp|psw)");
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}" + pName.toString() + "[ \\t]{0,128}");
    
    private String name;
    protected PRegParameter(int start, int end, String name) {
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
        // "sp" encodes as "0" and "psw" as "1", and any other stored name falls back to "0". craft
        // lowercases the match, so names coming from it always hit a case label.
        switch (name) {
            case "sp":
                return "0";
                
            case "psw":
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
            return "SP or PSW reg";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return PRegParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mName = pName.matcher(word);
            mName.find();
            
            // No adjustment is needed because the match starts on the name: "  psw" at offset 3
            // gives span 5 to 8.
            int start = offset + mName.start();
            int end = offset + mName.end();
            
            String name = mName.group().toLowerCase();
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new PRegParameter(start, end, name);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
