/*
 * A fixed block of 2048 characters, all '0' at first, that Memory uses to store text words. set
 * overwrites a run of characters starting at an index. getCompactData renders the block run-length
 * encoded, writing each run of four or more equal characters as "#count/char".
 */
package rs.ac.bg.student.ba150210.memory;

import java.util.ArrayList;

public class Block {
	public static final int SizeBits = 11;
	public static final int Size = 1 << SizeBits;
	private static final int sShortenCount = 4;

	private ArrayList<Character> data = new ArrayList<Character>(Size);
	
	public Block() {
		for (int i = 0; i < Size; i++) {
			data.add('0');
		}
	}
	
	public void set(int address, String newData) {
		// The bound limits how many characters are copied, not the end index, so address plus
		// length must stay below Size or ArrayList.set throws.
		for (int i = 0; i < newData.length() && i < Size; i++) {
			data.set(address + i, newData.charAt(i));
		}
	}
	
	public ArrayList<Character> getData() {
		return data;
	}
	
	/**
	 * Example: "0000012" becomes "#5/012", since the run of five zeros is shortened and single
	 * characters are copied as they are.
	 */
	public StringBuilder getCompactData() {
		StringBuilder result = new StringBuilder();
		char currentChar = data.get(0);
		// Starts at 0 because the loop's first element equals currentChar and brings the count to
		// 1.
		int currentCharCount = 0;
		
		for (Character newChar : data) {
			if (currentChar != newChar) {
				appendSameChars(result, currentChar, currentCharCount);
				currentChar = newChar;
				currentCharCount = 1;
			} else {
				++currentCharCount;
			}
		}
		// Flushes the last run, which the loop never emits.
		appendSameChars(result, currentChar, currentCharCount);
		return result;
	}
	
	private void appendSameChars(StringBuilder result, char character, int count) {
		if (count < sShortenCount) {
			for (int i = 0; i < count; i++) {
				result.append(character);
			}
		} else {
			result.append("#" + count + "/" + character);
		}
	}
}
