/*
 * Models one KP or DMA unit with sixteen general and four named special registers, plus access
 * time, address and interrupt impulse settings. The constructor's index picks, from three tables,
 * where each value is written in the dump and subscribes them all. toStartState and activate then
 * change the values those elements print.
 */
package rs.ac.bg.student.ba150210.architecture.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.ConfigElement;
import rs.ac.bg.student.ba150210.architecture.reg.IndexedRegister;
import rs.ac.bg.student.ba150210.architecture.reg.Register;

public class Peripheral {
	public static final int REGS_COUNT = 16;
	
	public static final String REG_NAMES_REGEX = "(data|control|status|interrupt|r[0-9A-Fa-f])";
	
	/**
	 * Lines where Architecture writes the active unit counts for KP group 0, KP group 1 and DMA.
	 */
	public static final int[] UNIT_COUNT_WRITE_LINES = {49, 50, 51};
	
	/**
	 * Indexed by unit number 0 to 11, so every table needs twelve entries: KP units use 0 to 7 and
	 * DMA units 8 to 11.
	 */
	private static final int[] CONFIG_WRITE_LINES = {2, 5, 8, 11, 14, 17, 20, 23, 26, 29, 32, 35};
	private static final int[] GENERAL_REG_WRITE_LINES = {461, 499, 537, 575, 613, 651, 689, 727, 765, 803, 841, 879};
	/**
	 * Special blocks are 23 lines apart for KP units and 46 apart for DMA units, which write three
	 * extra registers.
	 */
	private static final int[] SPEC_REG_WRITE_LINES = {921, 944, 967, 990, 1013, 1036, 1059, 1082, 1105, 1151, 1197, 1243};

	/**
	 * Line number for the config block of the KP/DMA
	 */
	protected int configWriteLine;
	/**
	 * Line number for the start of the general register block of the KP/DMA
	 */
	protected int generalRegWriteLine;
	/**
	 * Line number for the start of the special registers block of the KP/DMA
	 */
	protected int specRegWriteLine;

	/**
	 * Is the KP/DMA active or not
	 */
	protected boolean isActive;
	
	protected Register accessTime;
	protected Register address;
	protected Register interruptImpulse;
	
	protected final List<IndexedRegister> regs;
	
	protected HashMap<String, Register> allRegs;
	
	public Peripheral(int index) {
		this.isActive = false;
		
		this.configWriteLine = CONFIG_WRITE_LINES[index];
		this.generalRegWriteLine = GENERAL_REG_WRITE_LINES[index];
		this.specRegWriteLine = SPEC_REG_WRITE_LINES[index];
		
		this.accessTime = new Register();
		this.address = new Register();
		this.interruptImpulse = new Register();
		
		// KP units get addresses 4 to 11; Dma overwrites this value.
		address.setValue(4 + index);
		
		regs = new ArrayList<>();
		allRegs = new HashMap<String, Register>();
		
		for (int i = 0; i < REGS_COUNT; ++i)
			regs.add(new IndexedRegister(i));
		
		allRegs.put("data", new Register());
		allRegs.put("control", new Register());
		allRegs.put("status", new Register());
		allRegs.put("interrupt", new Register());
		
		for (int i = 0; i < regs.size(); ++i) {
			allRegs.put("r" + Integer.toHexString(i), regs.get(i));
		}
		
		Architecture.subscribeConfig(new ConfigElement(this.accessTime, configWriteLine, ConfigElement.DECIMAL));
		Architecture.subscribeConfig(new ConfigElement(this.address, configWriteLine + 1, ConfigElement.DECIMAL));
		Architecture.subscribeConfig(new ConfigElement(this.interruptImpulse, configWriteLine + 2, ConfigElement.DECIMAL));
		
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("data"), specRegWriteLine, ConfigElement.BINARY));
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("control"), specRegWriteLine + 1, ConfigElement.BINARY));
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("status"), specRegWriteLine + 2, ConfigElement.BINARY));
		Architecture.subscribeConfig(new ConfigElement(allRegs.get("interrupt"), specRegWriteLine + 3, ConfigElement.BINARY));
		
		// General registers go on every other line: for unit 0, r0 is at 461, r1 at 463 and rf at
		// 491.
		for (int i = 0; i < regs.size(); ++i) {
			Architecture.subscribeConfig(new ConfigElement(regs.get(i), generalRegWriteLine + 2 * i, ConfigElement.BINARY));
		}
	}
	
	/**
	 * Marks the unit as in use, so getNextKp and getNextDma skip it and it counts in the active
	 * totals.
	 */
	public void activate(int accessTime, int intImpules) {
		this.isActive = true;
		
		this.accessTime.setValue(accessTime);
		this.interruptImpulse.setValue(intImpules);
	}
	
	public boolean getIsActive() {
		return isActive;
	}
	
	public Register getRegister(String name) {
		return allRegs.get(name);
	}
	
	public IndexedRegister getRegister(int index) {
		return regs.get(index);
	}
	
	/**
	 * Status starts at 1, while data, control, interrupt and the general registers are cleared;
	 * the address keeps its constructor value.
	 */
	public void toStartState() {
		this.isActive = false;
		this.accessTime.setValue(5);
		this.interruptImpulse.setValue(5);
		this.allRegs.get("data").clear();
		this.allRegs.get("control").clear();
		this.allRegs.get("status").setValue(1);
		this.allRegs.get("interrupt").clear();
		
		for (IndexedRegister r : regs) {
			r.clear();
		}
	}
}
