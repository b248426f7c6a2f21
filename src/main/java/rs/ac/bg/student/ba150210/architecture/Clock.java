package rs.ac.bg.student.ba150210.architecture;

import rs.ac.bg.student.ba150210.architecture.reg.Register;

public class Clock {
	private static final int[] WRITE_LINES = {38, 40, 42, 44, 46};
	private static final int[] START_VALUES = {6, 3, 3, 3, 3};
	
	private int index;
	
	private Register tick;
	private Register stop;
	
	public int writeLine;
	
	public Clock(int index) {
		this.stop = new Register(0);
		
		this.index = index;
		this.writeLine = WRITE_LINES[index];
		this.tick = new Register(START_VALUES[index]);
		
		// Advances the line index itself and writes the tick followed by a literal 0, so a tick of
		// 6 prints as 60.
		Architecture.subscribeConfig(new ConfigElement(tick, writeLine, (reg) -> {
			reg.inc();
			return " " + tick.getValue() + "0 \r\n";
		}));
		Architecture.subscribeConfig(new ConfigElement(stop, writeLine + 1, ConfigElement.DECIMAL));
	}
	
	public void set(int tick, boolean stop) {
		this.tick.setValue(tick);
		this.stop.setValue(stop ? 1 : 0);
	}
	
	public void reset() {
		this.tick.setValue(START_VALUES[index]);
		this.stop.setValue(0);
	}
}
