/*
 * Represents an operand written as "x." followed by one to four hex digits, which names a fixed
 * memory address. The shared crafter recognises such a word, records its highlight span and builds
 * an instance. get and set then read and write that address through the Memory singleton, and
 * getMachineCode encodes the address as four hex digits.
 */
package rs.ac.bg.student.ba150210.parameters.actual.mem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.memory.Memory;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class MemoryParameter extends Parameter {
    protected static final Pattern pAddress = Pattern.compile("[0-9A-Fa-f]{1,4}");
    /**
     * The whole word must have this form, with up to 128 spaces or tabs allowed on each side, so "
     * x.1F " matches while "x.12345" and "x1F" do not.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}x\\." + pAddress.toString() + "[ \\t]{0,128}");
    
    protected int address;
    /**
     * Create a memory parameter
     * @param address Address of its value.
     */
    public MemoryParameter(int start, int end, int address) {
        super(start, end);
        this.address = address;
    }
    /**
     * Get memory address of the value
     * @return the address.
     */
    public int getAddress() {
        return address;
    }
    
    @Override
    public short get() {
        return Memory.getInstance().getNum(address);
    }
    
    @Override
    public void set(short value) {
        Memory.getInstance().set(address, value);
    }
    
    @Override
    public String getMachineCode() {
        String s = Integer.toHexString(address);
        // Left-pads with zeros: for address 0x1A, toHexString gives "1a", which becomes "001a".
        for (int i = s.length(); i < 4; ++i) {
            s = '0' + s;
        }
        return s;
    }
    
    /**
     * Delegates to the shared crafter, so the description string lives in one place.
     */
    @Override
    public String getType() {
        return sCrafter.getType();
    }
    
    protected static Crafter sCrafter = new Crafter() {

        @Override
        public String getType() {
            return "direct memory address";
        }
        
        @Override
        public Class<? extends Parameter> getParameterClass() {
            return MemoryParameter.class;
        }
        
        @Override
        public Parameter craft(String word, HighlightSet htSet, int offset) {
            if (!pWhole.matcher(word).matches()) {
                return null;
            }
            
            Matcher mAddress = pAddress.matcher(word);
            mAddress.find();
            
            // Neither "x" nor "." is a hex digit, so in a matching word the first hex run is the
            // address digits. Subtracting 2 widens the span to take in the "x." prefix, and offset
            // shifts word positions into the enclosing text.
            int addrStart = offset + mAddress.start() - 2;
            int addrEnd = offset + mAddress.end();
            
            // The digits are parsed as a short and passed through ShortOps.unsigned before being
            // kept as the int address.
            int address = ShortOps.unsigned(ShortOps.parseShort(mAddress.group()));
            
            htSet.getLiterals().add(new HighlightSet.Interval(addrStart, addrEnd));
            
            return new MemoryParameter(addrStart, addrEnd, address);
        }
        
    };
    public static Crafter sGetCrafter() {
        return sCrafter;
    }
}
