/*
 * Recognises a word that names one of the CPU registers, records its highlight span and keeps the
 * lowercased name, which getName returns. The instance carries only that name: get returns 0, set
 * ignores its argument and getMachineCode returns null.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class CpuRegisterParameter extends Parameter {
    /**
     * Matching is case sensitive except for the hex digit after "r". craft then lowercases the
     * match, so "rB" is stored as "rb".
     */
    protected static final Pattern pName = Pattern.compile("(irh|irl|pc|sp|psw|x|y|mar|mdr|ivtp|imr|r[0-9A-Fa-f])");
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}" + pName.toString() + "[ \\t]{0,128}");
    
    private String name;
    protected CpuRegisterParameter(int start, int end, String name) {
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
            return "CPU register";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return CpuRegisterParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mName = pName.matcher(word);
            mName.find();
            
            // The name match itself starts at the first letter, so, unlike the "r"-index
            // parameters, no adjustment is needed and the span excludes surrounding whitespace.
            int start = offset + mName.start();
            int end = offset + mName.end();
            
            String name = mName.group().toLowerCase();
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new CpuRegisterParameter(start, end, name);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
