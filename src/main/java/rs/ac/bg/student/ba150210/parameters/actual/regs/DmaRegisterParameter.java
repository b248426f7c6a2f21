/*
 * Recognises a word that names a DMA register, using the name pattern from Dma.REG_NAMES_REGEX,
 * and keeps the lowercased name together with its highlight span. The constructor is protected, so
 * code outside this package and its subclasses builds instances through the crafter. The object
 * carries the name for getName: get returns 0, set does nothing and getMachineCode returns null.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.components.Dma;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class DmaRegisterParameter extends Parameter {
    protected static final Pattern pName = Pattern.compile(Dma.REG_NAMES_REGEX);
    /**
     * The DMA name pattern is spliced in as text between runs of up to 128 spaces or tabs, and
     * matches() requires the whole word to fit.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}" + pName.toString() + "[ \\t]{0,128}");
    
    private String name;
    protected DmaRegisterParameter(int start, int end, String name) {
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
            return "DMA register";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return DmaRegisterParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mName = pName.matcher(word);
            mName.find();
            
            // find lands on the name after any leading whitespace, so the span covers the name
            // alone.
            int start = offset + mName.start();
            int end = offset + mName.end();
            
            // The name is lowercased before it is stored, so getName yields the lowercase form.
            String name = mName.group().toLowerCase();
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new DmaRegisterParameter(start, end, name);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
