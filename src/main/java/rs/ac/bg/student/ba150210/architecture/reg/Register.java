/*
 * Holds one 16-bit value as a Java short and offers increment, decrement, complement, clear and
 * single-bit operations on it. Int arguments are narrowed by a cast, so only their low 16 bits are
 * kept.
 */
package rs.ac.bg.student.ba150210.architecture.reg;

public class Register {
	public static final int SIZE = 16;
	public static final int MAX = 0x7fff;
	public static final int MIN = 0x8000;

	protected short value;

	public Register() {
		this.value = 0;
	}

	public Register(short value) {
		this.value = value;
	}

	public Register(int value) {
		this((short)value);
	}

	public short getValue() {
		return this.value;
	}

	public void setValue(short value) {
		this.value = value;
	}

	public void setValue(int value) {
		this.setValue((short)value);
	}

	public void inc() {
		this.value++;
	}

	public void dec() {
		this.value--;
	}

	public void not() {
		// XOR with all ones flips every bit, and the cast keeps the low 16, so 0x0012 becomes
		// 0xFFED.
		this.value = (short) (this.value ^ 0xFFFFFFFF);
	}

	public void clear() {
		this.value = 0;
	}

	public void setBit(int location) {
		// The compound assignment narrows back to a short, so a location from 16 to 31 leaves the
		// value unchanged.
		this.value |= (1 << location);
	}

	public void resetBit(int location) {
		this.value &= ~(1 << location);
	}

	/**
	 * works the same as setBit and resetBit 
	 */
	public void putBit(int location, int bit) {
		// Only the lowest bit of bit is kept, so putBit(3, 2) clears bit 3 rather than setting it.
		bit &= 1;
		this.value = (short) ((this.value & ~(1 << location)) | (bit << location));
	}

	/**
	 * fills lowest order bits.
	 * value = 0x0012, getBit(1) == 1
	 */
	public short getBit(int location) {
		return (short) ((this.value >>> location) & 1);
	}
}
