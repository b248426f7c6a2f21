/*
 * A register that also carries a fixed integer index, set when it is built and read back through
 * getIndex.
 */
package rs.ac.bg.student.ba150210.architecture.reg;

public class IndexedRegister extends Register {
	protected int index;

	public IndexedRegister(int index, short value) {
		super(value);

		this.index = index;
	}

	public IndexedRegister(int index) {
		super();

		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
