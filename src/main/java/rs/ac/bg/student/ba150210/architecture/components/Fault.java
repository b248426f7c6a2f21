package rs.ac.bg.student.ba150210.architecture.components;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.ConfigElement;
import rs.ac.bg.student.ba150210.architecture.reg.Register;

/**
 * Singleton; its time and active flag are printed in decimal.
 */
public class Fault {
	private static Fault sInstance = null;
	/**
	 * Lines 49..51, between these two, are written by Architecture.checkWrite.
	 */
	private static final int TIME_WRITE_LINE = 48;
	private static final int ACTIVE_WRITE_LINE = 52;
	
	private Register time;
	private Register isActive;
	
	public static Fault getInstance() {
		if (sInstance == null)
			sInstance = new Fault();
			
		return sInstance;
	}
	
	private Fault() {
		this.time = new Register();
		this.isActive = new Register();
		
		Architecture.subscribeConfig(new ConfigElement(time, TIME_WRITE_LINE, ConfigElement.DECIMAL));
		Architecture.subscribeConfig(new ConfigElement(isActive, ACTIVE_WRITE_LINE, ConfigElement.DECIMAL));
	}
	
	public void initialise() {
		isActive.setValue(0);
		time.setValue(0);
	}
	
	public void activate(int time) {
		isActive.setValue(1);
		this.time.setValue(time);
	}
}
