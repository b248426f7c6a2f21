/*
 * Recognises a word naming a KP register, either data, control, status or interrupt, or "r"
 * followed by a hex digit. It highlights the span and stores the lowercased name for getName. get
 * returns 0, set does nothing and getMachineCode returns null.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class KpRegisterParameter extends Parameter {
    /**
     * Matching is case sensitive apart from the digit after "r": "DATA" is rejected, while "rC" is
     * accepted and stored as "rc".
     */
    protected static final Pattern pName = Pattern.compile("(data|control|status|interrupt|r[0-9A-Fa-f])");
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}" + pName.toString() + "[ \\t]{0,128}");
    
    private String name;
    protected KpRegisterParameter(int start, int end, String name) {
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
        return null;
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
            return "KP register";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return KpRegisterParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mName = pName.matcher(word);
            mName.find();
            
            // The span is the name only: for word "status" at offset 0 it runs from 0 to 6, and
            // padding spaces stay outside it.
            int start = offset + mName.start();
            int end = offset + mName.end();
            
            String name = mName.group().toLowerCase();
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new KpRegisterParameter(start, end, name);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
