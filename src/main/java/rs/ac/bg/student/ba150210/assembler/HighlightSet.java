/*
 * Collects character ranges of a source text by kind, for highlighting: instructions, registers,
 * literals, labels, errors with a message, and one comment range. Sets built for separate pieces
 * of text can be merged into one. offset shifts every range so its positions become relative to a
 * larger text.
 */
package rs.ac.bg.student.ba150210.assembler;

import java.util.LinkedList;
import java.util.List;

public class HighlightSet {
	private List<Interval> instructions = new LinkedList<Interval>();
	private List<Interval> registers = new LinkedList<Interval>();
	private List<Interval> literals = new LinkedList<Interval>();
	private List<Interval> labels = new LinkedList<Interval>();
	private List<ErrorInterval> errors = new LinkedList<ErrorInterval>();
	private Interval comment;

	public HighlightSet() {}

	public HighlightSet(int end) {
		this();

		// An empty range at end stands for "no comment" while keeping offset usable.
		this.comment = new Interval(end, end);
	}

	public List<Interval> getInstructions() {
		return instructions;
	}

	public List<Interval> getRegisters() {
		return registers;
	}

	public List<Interval> getLiterals() {
		return literals;
	}

	public List<Interval> getLabels() {
		return labels;
	}

	public List<ErrorInterval> getErrors() {
		return this.errors;
	}

	public Interval getComment() {
		return this.comment;
	}

	public void setComment(Interval comment) {
		this.comment = comment;
	}

	/**
	 * The argument's Interval objects are added, not copied, so a later offset on either set moves
	 * them in both. The comment is replaced outright, even by null.
	 */
	public HighlightSet merge(HighlightSet set) {
		instructions.addAll(set.instructions);
		registers.addAll(set.registers);
		literals.addAll(set.literals);
		labels.addAll(set.labels);
		errors.addAll(set.errors);
		this.comment = set.comment;

		return this;
	}

	/**
	 * Needs a non-null comment; with the no-argument constructor it stays null until setComment is
	 * called.
	 */
	public void offset(int offset) {
		for(Interval i : this.instructions) {
			i.start += offset;
			i.end += offset;
		}
		for(Interval i : this.registers) {
			i.start += offset;
			i.end += offset;
		}
		for(Interval i : this.literals) {
			i.start += offset;
			i.end += offset;
		}
		for(Interval i : this.labels) {
			i.start += offset;
			i.end += offset;
		}
		for(Interval i : this.errors) {
			i.start += offset;
			i.end += offset;
		}
		this.comment.start += offset;
		this.comment.end += offset;
	}

	public static class Interval {
		public int start;
		public int end;

		public Interval(int start, int end) {
			this.start = start;
			this.end = end;
		}

		/**
		 * Half-open range: Interval(2, 5) contains 2, 3 and 4 but not 5.
		 */
		public boolean contains(int location) {
			if(this.start <= location && location < this.end)
				return true;
			else
				return false;
		}
	}

	public static class ErrorInterval extends Interval {
		public String message;

		public ErrorInterval(int start, int end, String message) {
			super(start, end);

			this.message = message;
		}
	}
}
