/*
 * Represents a direct register operand "rN", where N is a single hex digit. The crafter highlights
 * the name and binds the parameter to the register object fetched from the Architecture
 * singleton's CPU. get and set therefore act on that register's live value, and getMachineCode
 * encodes its index as one hex digit.
 */
package rs.ac.bg.student.ba150210.parameters.actual.regs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.reg.IndexedRegister;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class RegisterParameter extends Parameter {
    protected static final Pattern pRegIndex = Pattern.compile("[0-9A-Fa-f]");
    /**
     * Accepts only "r" plus one hex digit, padded by up to 128 spaces or tabs. A bracketed word
     * fails this match, and craft returns null for it.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"
        + "r" + pRegIndex.toString()
        + "[ \\t]{0,128}" 
    );
    
    protected IndexedRegister register;
    /**
     * Create a register parameter
     * @param register - the register
     */
    public RegisterParameter(int start, int end, IndexedRegister register) {
        super(start, end);
        this.register = register;
    }
    /**
     * Get the value of the register
     * @return Value of the register
     */
    @Override
    public short get() {
        return register.getValue();
    }
    
    @Override
    public void set(short value) {
        register.setValue(value);
    }
    
    @Override
    public String getMachineCode() {
        // Renders the register's index in base 16, so index 11 gives "b".
        return Integer.toString(register.getIndex(), 16);
    }
    
    @Override
    public String getType() {
        return sCrafter.getType();
    }
    
    protected static Crafter sCrafter = new Crafter() {

        @Override
        public String getType() {
            return "register";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return RegisterParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mRegIndex = pRegIndex.matcher(word);
            mRegIndex.find();
            
            // "r" and whitespace are not hex, so the first hex character is the index digit, and
            // minus 1 puts the start on "r". For example, " rF" at offset 20 gives span 21 to 23
            // and register index 15.
            int start = offset + mRegIndex.start() - 1;
            int end = offset + mRegIndex.end();
            
            int regIndex = Integer.parseInt(mRegIndex.group(), 16);
            
            htSet.getRegisters().add(new HighlightSet.Interval(start, end));
            
            return new RegisterParameter(
                start, end,
                Architecture.getInstance().getCpu().getRegister(regIndex)
            );
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
