/*
 * Turns source words into operands by trying a fixed, ordered list of crafters held by a single
 * shared instance. craft first gives the crafter registered for the expected parameter class a
 * chance. It then tries every crafter in list order and returns the first non-null result. When no
 * crafter matches, the word becomes an InvalidParameter covering its own text range, so craft
 * never returns null. List order therefore decides which type wins when a word fits several forms
 * and the expected form does not match.
 */
package rs.ac.bg.student.ba150210.parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.actual.ComponentParameter;
import rs.ac.bg.student.ba150210.parameters.actual.DmaParameter;
import rs.ac.bg.student.ba150210.parameters.actual.KpParameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.BooleanParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ByteParameter;
import rs.ac.bg.student.ba150210.parameters.actual.literal.ImmedParameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.MemoryParameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.RegMemOffsetParameter;
import rs.ac.bg.student.ba150210.parameters.actual.mem.RegMemParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.CpuRegisterParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.DmaRegisterParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.IRegParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.KpRegisterParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.PRegParameter;
import rs.ac.bg.student.ba150210.parameters.actual.regs.RegisterParameter;

public class ParameterManager {
	private static ParameterManager sInstance = null;
	public static ParameterManager getInstance() {
		if (sInstance == null) {
			sInstance = new ParameterManager();
		}
		return sInstance;
	}
	
	/**
	 * The constructor replaces this with a fixed-size Arrays.asList list, so elements can be
	 * replaced but none added or removed.
	 */
	List<Parameter.Crafter> crafters = new ArrayList<Parameter.Crafter>(2);

	private ParameterManager() {
		// Order matters for the fallback loop: for instance ImmedParameter comes before
		// ByteParameter, so a word both accept becomes an immediate unless byte was the expected
		// form.
		crafters = Arrays.asList(
			ImmedParameter.sGetCrafter(),
			ByteParameter.sGetCrafter(),
			RegisterParameter.sGetCrafter(),
			MemoryParameter.sGetCrafter(),
			RegMemParameter.sGetCrafter(),
			RegMemOffsetParameter.sGetCrafter(),
			LabelParameter.sGetCrafter(),
			KpParameter.sGetCrafter(),
			KpRegisterParameter.sGetCrafter(),
			DmaParameter.sGetCrafter(),
			DmaRegisterParameter.sGetCrafter(),
			CpuRegisterParameter.sGetCrafter(),
			ComponentParameter.sGetCrafter(),
			BooleanParameter.sGetCrafter(),
			IRegParameter.sGetCrafter(),
			PRegParameter.sGetCrafter()
		);
	}

	public Parameter craft(String word, Class<? extends Parameter> properForm, HighlightSet highlights, int start) {
		for (Parameter.Crafter crafter : crafters) {
			// Only the first crafter whose class is identical to properForm is tried; the break
			// skips any later crafters of that class, even when this one returns null.
			if (crafter.getParameterClass() == properForm) {
				Parameter p = crafter.craft(word, highlights, start);
				if (p != null) return p;
				break;
			}
		}
		
		// The fallback loop also calls the expected-form crafter again, and that crafter simply
		// returns null a second time.
		for (Parameter.Crafter crafter : crafters) {
			Parameter p = crafter.craft(word, highlights, start);
			if (p != null) return p;
		}
		
		// end is start plus the word length, so highlighting can still mark the bad word.
		return new InvalidParameter(start, start + word.length());
	}
	
	/**
	 * Placeholder for an unrecognised word: it reads as 0, ignores writes, has no machine code and
	 * reports type "unknown".
	 */
	public static class InvalidParameter extends Parameter {
		protected InvalidParameter(int start, int end) {
			super(start, end);
		}

		@Override
		public short get() {
			return 0x0000;
		}

		@Override
		public void set(short value) {}

		@Override
		public String getMachineCode() {
			return null;
		}

		@Override
		public String getType() {
			return "unknown";
		}
	}
}
