/*
 * Builds one simulated machine from the shared Cpu, Memory and Fault, two groups of four
 * peripherals, four DMA units and five clocks, then dumps its state into a text template. Cpu,
 * Fault, the peripherals, the clocks and memAcc register ConfigElements in the static configs list
 * as they are constructed. writeToFile walks the template and lets any element whose line number
 * matches write its value in place of that template line, copying the rest. initialise puts every
 * part back into its start state.
 */
package rs.ac.bg.student.ba150210.architecture;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.components.Dma;
import rs.ac.bg.student.ba150210.architecture.components.Fault;
import rs.ac.bg.student.ba150210.architecture.components.Peripheral;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.memory.Memory;

public class Architecture {
	public static final int KP_GROUP_COUNT = 2;
	public static final int KP_GROUP_SIZE = 4;
	
	public static final int DMA_COUNT = 4;
	
	private static final String FORMAT_FILE_NAME = "format-junk.txt";
	
	/**
	 * Line of the memory access time, written in decimal
	 */
	private static final int MEM_ACC_WRITE_LINE = 0;
	
	private static Architecture sInstance = null;
	
	/**
	 * Static so that components can subscribe from their own constructors while the Architecture
	 * is still being built; nothing removes entries, so every constructed component appears in
	 * each dump.
	 */
	private static List<ConfigElement> configs = new ArrayList<>();
	
	private Memory memory;
	private Cpu cpu;
	private Fault fault;
	private Register memAcc;
	
	private List<List<Peripheral>> kp;
	private List<Dma> dma;
	
	private HashMap<String, Clock> clocks;
	
	public static Architecture getInstance() {
		if (sInstance == null)
			sInstance = new Architecture();
		
		return sInstance;
	}
	
	/**
	 * Depends on the five clock names that the constructor puts into the map.
	 */
	public void initialise() {
		cpu.initialise();
		memory.reset();
		fault.initialise();
		memAcc.clear();
		
		for (List<Peripheral> lp : kp) {
			for (Peripheral p : lp) {
				p.toStartState();
			}
		}
		
		for (Dma d : dma)
			d.toStartState();
		
		clocks.get("cpu").reset();
		clocks.get("mem").reset();
		clocks.get("kp1").reset();
		clocks.get("kp2").reset();
		clocks.get("dma").reset();
	}
	
	private Architecture() {
		memory = Memory.getInstance();
		cpu = Cpu.getInstance();
		fault = Fault.getInstance();
		memAcc = new Register();
		subscribeConfig(new ConfigElement(memAcc, MEM_ACC_WRITE_LINE, ConfigElement.DECIMAL));
		
		kp = new ArrayList<>();
		
		// KP units are numbered 0 to 7 here, with group 1 holding 4 to 7. DMA units become 8 to
		// 11, and these numbers select their rows of the line tables in Peripheral.
		for (int i = 0; i < KP_GROUP_COUNT; ++i) {
			kp.add(new ArrayList<>());
			for (int j = 0; j < KP_GROUP_SIZE; ++j) {
				kp.get(i).add(new Peripheral(i * KP_GROUP_SIZE + j));
			}
		}
		
		dma = new ArrayList<>();
		
		for (int i = 0; i < DMA_COUNT; ++i)
			dma.add(new Dma(i));
		
		clocks = new HashMap<>();
		// The index passed to Clock picks its output lines and start tick, so these must stay
		// within 0 to 4.
		clocks.put("cpu", new Clock(0));
		clocks.put("mem", new Clock(1));
		clocks.put("kp1", new Clock(2));
		clocks.put("kp2", new Clock(3));
		clocks.put("dma", new Clock(4));
	}
	
	public Memory getMemory() {
		return memory;
	}
	
	public Peripheral getKp(int groupIndex, int index) {
		return kp.get(groupIndex).get(index);
	}
	
	public Dma getDma(int index) {
		return dma.get(index);
	}
	
	public Clock getClock(String name) {
		return clocks.get(name);
	}
	
	public Cpu getCpu() {
		return cpu;
	}
	
	public Fault getFault() {
		return fault;
	}
	
	/**
	 * Returns the first inactive peripheral of group index (0 or 1), or null when all four are
	 * active.
	 */
	public Peripheral getNextKp(int index) {
		List<Peripheral> lp = kp.get(index);
		
		for (Peripheral p : lp)
			if (!p.getIsActive())
				return p;
		
		return null;
	}
	
	public Dma getNextDma() {
		for (Dma d : dma)
			if (!d.getIsActive())
				return d;
		
		return null;
	}
	
	public void setMemAcc(int memAcc) {
		this.memAcc.setValue(memAcc);
	}
	
	/**
	 * Registers a config element to be written to the output file
	 * 
	 * @param config element to register
	 */
	public static void subscribeConfig(ConfigElement config) {
		configs.add(config);
	}
	
	public void writeToFile(BufferedWriter writer) throws IOException {
		InputStream is = ClassLoader.getSystemResourceAsStream("rs/ac/bg/student/ba150210/resources/files/" + FORMAT_FILE_NAME);
		InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader junkReader = new BufferedReader(isr);
        
        Register lineIndex = new Register();
        
        while (true) {
        	int oldLineIndex = lineIndex.getValue();
        	
        	// Elements are tried in subscription order within one pass. An element later in the
        	// list whose line was just reached also writes in this same pass.
        	for (ConfigElement config : configs) {
        		config.extract(writer, lineIndex);
        	}
        	
        	checkWrite(writer, lineIndex);
        	
        	if (lineIndex.getValue() == oldLineIndex) {
        		String line = junkReader.readLine();
            	if (line == null) {
            		junkReader.close();
            		break;
            	}
            	
            	writer.append(line + "\r\n");
            	
            	lineIndex.inc();
        	} else {
        		// skip the template lines replaced by the written values
        		while (oldLineIndex < lineIndex.getValue()) {
        			junkReader.readLine();
        			++oldLineIndex;
        		}
        	}
        }
	}
	
	private void checkWrite(BufferedWriter writer, Register lineIndex) throws IOException {
		if (lineIndex.getValue() == Peripheral.UNIT_COUNT_WRITE_LINES[0]) {
			int cnt = 0;
			for (Peripheral p : kp.get(0)) {
				if (p.getIsActive())
					++cnt;
			}
			writer.append(" " + cnt + " \r\n");
			
			lineIndex.inc();
		} else if (lineIndex.getValue() == Peripheral.UNIT_COUNT_WRITE_LINES[1]) {
			int cnt = 0;
			for (Peripheral p : kp.get(1)) {
				if (p.getIsActive())
					++cnt;
			}
			writer.append(" " + cnt + " \r\n");
			
			lineIndex.inc();
		} else if (lineIndex.getValue() == Peripheral.UNIT_COUNT_WRITE_LINES[2]) {
			int cnt = 0;
			for (Dma d : dma) {
				if (d.getIsActive())
					++cnt;
			}
			writer.append(" " + cnt + " \r\n");
			
			lineIndex.inc();
		}
	}
}
