package rs.ac.bg.student.ba150210.architecture.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.ConfigElement;
import rs.ac.bg.student.ba150210.architecture.reg.IndexedRegister;
import rs.ac.bg.student.ba150210.architecture.reg.Register;

/**
 * Singleton; construction subscribes all register lines exactly once.
 */
public class Cpu {
	// N
	public static final int N = 0;
	// Z
	public static final int Z = 1;
	// C
	public static final int C = 2;
	// V
	public static final int V = 3;
	// I
	public static final int I = 15;
	// T
	public static final int T = 14;
	// P
	public static final int P = 13;
	// E
	public static final int E = 12;
	
	/**
	 * Lookups are case-sensitive and the map keys use lowercase hex, so a name such as "rA" must
	 * be lowercased to "ra" before getRegister.
	 */
	public static final String REG_NAMES_REGEX = "(irh|irl|pc|sp|psw|x|y|mar|mdr|ivtp|imr|r[0-9A-Fa-f])";
	
	public static final int REGS_COUNT = 16;
	
	/**
	 * Line of the first register write
	 */
	private static final int START_WRITE_LINE = 299;
	/**
	 * Line of the imr write
	 */
	private static final int IMR_WRITE_LINE = 423;
	
	private static Cpu Instance = null;
	
	/**
	 * Registers with indexes
	 */
	private final List<IndexedRegister> regs;
	
	/**
	 * All registers of cpu
	 */
	private HashMap<String, Register> allRegs;
	
	public static Cpu getInstance() {
		if (Instance == null)
			Instance = new Cpu();
		
		return Instance;
	}
	
	/**
	 * Returns a register with required name
	 * 
	 * @param name name of required register => "irh", "irl", "pc", "sp", "psw", "x", 
	 * 										    "y", "mar", "mdr", "ivtp", "imr", "r0 - rf"
	 * @return Register with given name
	 */
	public Register getRegister(String name) {
		return allRegs.get(name);
	}
	
	/**
	 * Returns the general register with the given index
	 * 
	 * @param index index of the register
	 * @return IndexedRegister with given index
	 */
	public IndexedRegister getRegister(int index) {
		return regs.get(index);
	}
	
	private Cpu() {
		regs = new ArrayList<>();
		
		for (int i = 0; i < REGS_COUNT; ++i)
			regs.add(new IndexedRegister(i));
		
		allRegs = new HashMap<>();
		
		allRegs.put("irh", new Register());
		allRegs.put("irl", new Register());
		allRegs.put("pc", new Register());
		allRegs.put("sp", new Register());
		allRegs.put("psw", new Register());
		allRegs.put("x", new Register());
		allRegs.put("y", new Register());
		allRegs.put("mar", new Register());
		allRegs.put("mdr", new Register());
		allRegs.put("ivtp", new Register());
		allRegs.put("imr", new Register());
		
		for (int i = 0; i < regs.size(); ++i) {
			// These are the same objects as in regs, so name and index lookups share state.
			allRegs.put("r" + Integer.toHexString(i), regs.get(i));
		}
		
		subscribeConfigs();
	}
	
	/**
	 * Sets N, Z, C, V flags
	 * 
	 * @param n value of N flag or null
	 * @param z value of Z flag or null
	 * @param c value of C flag or null
	 * @param v value of V flag or null
	 */
	public void setNzcv(Boolean n, Boolean z, Boolean c, Boolean v) {
		Register psw = allRegs.get("psw");
		
		// The else binds to the inner if, so a null argument leaves that flag unchanged.
		if (n != null) if (n)
			psw.setBit(N);
		else
			psw.resetBit(N);
		
		if (z != null) if (z)
			psw.setBit(Z);
		else
			psw.resetBit(Z);
		
		if (c != null) if (c)
			psw.setBit(C);
		else
			psw.resetBit(C);
		
		if (v != null) if (v)
			psw.setBit(V);
		else
			psw.resetBit(V);
	}
	
	/**
	 * Prepares the Cpu to be run
	 */
	public void initialise() {
		allRegs.get("irh").setValue(0x0);
		allRegs.get("irl").setValue(0x0);
		
		allRegs.get("pc").setValue(0x100);
		allRegs.get("sp").setValue(0x100);
		allRegs.get("psw").setValue(0xa000);
		
		allRegs.get("x").setValue(0x0);
		allRegs.get("y").setValue(0x0);
		allRegs.get("mar").setValue(0x0);
		allRegs.get("mdr").setValue(0x0);
		
		allRegs.get("ivtp").setValue(0xc);
		// Sets all four mask bits.
		allRegs.get("imr").setValue(0xf);
		
		for (IndexedRegister r : regs) {
			r.clear();
		}
	}
	
	/**
	 * Registers the config elements of the cpu registers
	 */
	private void subscribeConfigs() {
		// Each register is written on START_WRITE_LINE + offset, e.g. irh on 301, pc on 303, psw
		// on 322 and ivtp on 327.
		subscribeConfig("irh", 2);
		subscribeConfig("irl", 3);
		subscribeConfig("pc", 4);
		subscribeConfig("sp", 5);
		subscribeConfig("psw", 23);
		subscribeConfig("x", 24);
		subscribeConfig("y", 25);
		subscribeConfig("mar", 26);
		subscribeConfig("mdr", 27);
		subscribeConfig("ivtp", 28);
		
		for (int i = 0; i < regs.size(); ++i) {
			// r0..rf land on lines 306..321, between sp and psw.
			subscribeConfig(regs.get(i), 7 + i);
		}
		
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("imr"), IMR_WRITE_LINE, (reg) -> {
			StringBuilder sb = new StringBuilder();
			
			// Writes four lines, one per imr bit from bit 3 down to bit 0 (lines 423 to 426),
			// advancing the line index once per bit.
			for (int bit = 3; bit >= 0; --bit) {
				sb.append(" " + ((allRegs.get("imr").getValue() >> bit) & 0x1) + " \r\n");
				
				reg.inc();
			}
			
			return sb.toString();
		}));
	}
	
	private void subscribeConfig(String name, int index) {
		subscribeConfig(allRegs.get(name), index);
	}
	
	private void subscribeConfig(Register reg, int index) {
		Architecture.subscribeConfig(new ConfigElement(reg, START_WRITE_LINE + index, ConfigElement.BINARY));
	}
}
