/*
 * Represents an operand "[rN]" that addresses memory indirectly through one of the indexed CPU
 * registers. The crafter checks the whole word, highlights "rN" and binds the parameter to the
 * register object taken from the Architecture singleton. get and set read that register's current
 * value at call time and use it, through ShortOps.unsigned, as the address in the Memory
 * singleton. getMachineCode emits only the register index in hex.
 */
package rs.ac.bg.student.ba150210.parameters.actual.mem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.reg.IndexedRegister;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.memory.Memory;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class RegMemParameter extends Parameter {
    protected static final Pattern pRegIndex = Pattern.compile("[0-9A-Fa-f]");
    /**
     * Only one hex digit may follow "r", which limits the index to r0 through rF. Up to 128 spaces
     * or tabs are allowed inside and around the brackets.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}\\[[ \\t]{0,128}"
        + "r" + pRegIndex.toString()
        + "[ \\t]{0,128}\\]" 
        + "[ \\t]{0,128}"
    );
    
    protected IndexedRegister register;
    /**
     * Create a memory parameter
     * @param register Register that holds the address.
     */
    public RegMemParameter(int start, int end, IndexedRegister register) {
        super(start, end);
        this.register = register;
    }
    
    @Override
    public short get() {
        return Memory.getInstance().getNum(ShortOps.unsigned(register.getValue()));
    }
    
    @Override
    public void set(short value) {
        Memory.getInstance().set(ShortOps.unsigned(register.getValue()), value);
    }
    
    @Override
    public String getMachineCode() {
        return Integer.toString(register.getIndex(), 16);
    }
    
    @Override
    public String getType() {
        return sCrafter.getType();
    }
    
    protected static Crafter sCrafter = new Crafter() {

        @Override
        public String getType() {
            return "register memory address";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return RegMemParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mRegIndex = pRegIndex.matcher(word);
            mRegIndex.find();
            
            // Brackets, "r" and whitespace are not hex, so the first hex digit is the index, and
            // minus 1 starts the span at "r". The brackets stay outside the span: word "[r3]" at
            // offset 10 gives span 11 to 13.
            int start = offset + mRegIndex.start() - 1;
            int end = offset + mRegIndex.end();
            
            // Parsed in base 16, so "rA" and "ra" both select register 10.
            int regIndex = Integer.parseInt(mRegIndex.group(), 16);
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new RegMemParameter(
                start, end,
                Architecture.getInstance().getCpu().getRegister(regIndex)
            );
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
