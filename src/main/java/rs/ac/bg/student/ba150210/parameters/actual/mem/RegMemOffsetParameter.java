/*
 * Represents an operand such as "[r5] x.10": memory at the address held in a CPU register plus a
 * constant hex displacement. The crafter parses the register index and the displacement, records
 * them as separate register and literal highlights, and binds the parameter to the live register
 * object. get and set therefore compute the address from the register's value at the moment they
 * are called. getMachineCode gives only the register index; the displacement is encoded separately
 * by getOffsetMachineCode.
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

public class RegMemOffsetParameter extends Parameter {
    protected static final Pattern pRegIndex = Pattern.compile("[0-9A-Fa-f]");
    protected static final Pattern pOffset = Pattern.compile("[0-9A-Fa-f]{1,4}");
    /**
     * Accepts a bracketed "r" with one hex digit, then "x." with one to four hex digits, and
     * allows up to 128 spaces or tabs around each token.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}\\[[ \\t]{0,128}"
        + "r" + pRegIndex.toString()
        + "[ \\t]{0,128}\\]" 
        + "[ \\t]{0,128}x\\." + pOffset.toString()
        + "[ \\t]{0,128}"
    );
    
    protected IndexedRegister register;
    protected short offset;
    /**
     * Create a memory parameter
     * @param register Register that holds the base address.
     */
    public RegMemOffsetParameter(int start, int end, IndexedRegister register, short offset) {
        super(start, end);
        this.register = register;
        this.offset = offset;
    }
    
    @Override
    public short get() {
        // Casting back to short wraps the sum to 16 bits: register 0xFFF0 plus offset 0x0020 gives
        // address 0x0010, not 0x10010.
        int addr = ShortOps.unsigned((short)(register.getValue() + offset));
        return Memory.getInstance().getNum(addr);
    }
    
    @Override
    public void set(short value) {
        // set uses the same wrapped address as get, so a read and a write through one parameter
        // reach the same cell.
        int addr = ShortOps.unsigned((short)(register.getValue() + offset));
        Memory.getInstance().set(addr, value);
    }
    
    @Override
    public String getMachineCode() {
        return Integer.toString(register.getIndex(), 16);
    }
    
    @Override
    public String getType() {
        return sCrafter.getType();
    }
    
    public String getOffsetMachineCode() {
        return ShortOps.toHex(offset, 4);
    }
    
    protected static Crafter sCrafter = new Crafter() {

        @Override
        public String getType() {
            return "offset register memory address";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return RegMemOffsetParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mRegIndex = pRegIndex.matcher(word);
            mRegIndex.find();
            
            // Brackets, "r" and whitespace are not hex, so the first hex digit found is the
            // register index, and minus 1 pulls in the "r". The parameter named offset here is the
            // word's position in the text, not the displacement, which is offVal.
            int regStart = offset + mRegIndex.start() - 1;
            int regEnd = offset + mRegIndex.end();
            
            int regIndex = Integer.parseInt(mRegIndex.group(), 16);
            
            int closeBracket = word.lastIndexOf(']');
            // Searching only from the last ']' skips the register digit, so the first hex run
            // found is the displacement.
            Matcher mOffset = pOffset.matcher(word.substring(closeBracket));
            mOffset.find();
            
            // matcher positions are relative to the substring starting at the closing bracket
            int offStart = offset + closeBracket + mOffset.start() - 2;
            // Together with the minus 2 above, the literal highlight covers the "x." prefix as
            // well as the digits.
            int offEnd = offset + closeBracket + mOffset.end();
            
            short offVal =  ShortOps.parseShort(mOffset.group());
            
            htSet.getRegisters().add(new HighlightSet.Interval(regStart, regEnd));
            htSet.getLiterals().add(new HighlightSet.Interval(offStart, offEnd));
            
            // The parameter's span runs from the "r" to the last displacement digit, so the
            // closing bracket between them lies inside it.
            return new RegMemOffsetParameter(
                regStart, offEnd,
                Architecture.getInstance().getCpu().getRegister(regIndex),
                offVal
            );
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
