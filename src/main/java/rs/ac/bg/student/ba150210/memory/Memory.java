/*
 * Word-addressed memory held as 128 lazily created Blocks, reached through a single shared
 * instance. An address splits into a block index (address >> 9) and a character offset ((address %
 * 512) * 4). For example, 0x0605 maps to block 3, offset 20. This gives 65536 words, so the short
 * overloads first convert the address to unsigned. Reads from a block that was never written
 * return "0000", and the first write creates the block. getData dumps every block on its own line
 * in compact form.
 */
package rs.ac.bg.student.ba150210.memory;

import java.util.ArrayList;
import java.util.List;

import rs.ac.bg.student.ba150210.util.ShortOps;

public class Memory {
	public static final int SizeBits = 7;
	public static final int Size = 1 << SizeBits;
	
	private static Memory sInstance = null;
	/**
	 * The list is filled with nulls so that indexes 0..127 exist before any set call.
	 */
	private List<Block> blocks = new ArrayList<Block>(Size);
	
	private Memory() {
		for (int i = 0; i < Size; i++) {
			blocks.add(null);
		}
	}

	public static Memory getInstance() {
		if (sInstance == null) {
			sInstance = new Memory();
		}
		return sInstance;
	}

	/**
	 * Drops every block, so all later reads return "0000" until written again.
	 */
	public void reset() {
		blocks.clear();
		for (int i = 0; i < Size; i++) {
			blocks.add(null);
		}
	}
	
	public String get(int address) {
		// each block holds 512 four-character words
		int blockIndex = address >> 9;
		if (blocks.get(blockIndex) == null) {
			return "0000";
		}
		int insideBlockAddress = ((address % 512) << 2);
		return
				Character.toString(blocks.get(blockIndex).getData().get(insideBlockAddress)) +
				blocks.get(blockIndex).getData().get(insideBlockAddress + 1) +
				blocks.get(blockIndex).getData().get(insideBlockAddress + 2) +
				blocks.get(blockIndex).getData().get(insideBlockAddress + 3);
	}

	public String get(short address) {
		return get(ShortOps.unsigned(address));
	}

	public short getNum(int address) {
		return ShortOps.parseShort(get(address));
	}

	public short getNum(short address) {
		return getNum(ShortOps.unsigned(address));
	}
	
	public void set(int address, String data) {
		// Words after the first go one by one, since the next word may start the next block.
		if (data.length() > 4) {
			set(address, data.substring(0, 4));
			set(address + 1, data.substring(4));
			return;
		}
		int blockIndex = address >> 9;
		// Writes past the last block are ignored silently.
		if (blockIndex >= blocks.size()) {
			return;
		}
		if (blocks.get(blockIndex) == null) {
			blocks.set(blockIndex, new Block());
		}
		int insideBlockAddress = ((address % 512) << 2);
		blocks.get(blockIndex).set(insideBlockAddress, data);
	}

	/**
	 * Stores the number as four characters produced by ShortOps.toHex.
	 */
	public void set(int address, short numData) {
		set(address, ShortOps.toHex(numData, 4));
	}
	
	public StringBuilder getData() {
		StringBuilder result = new StringBuilder();
		for (Block block : blocks) {
			if (block == null) {
				// An unallocated block is printed just as an all-zero Block would compact:
				// "#2048/0".
				result.append("#" + Block.Size + "/0");
			} else {
				result.append(block.getCompactData());
			}
			result.append("\r\n");
		}
		return result;
	}
}
