/*
 * Records the result of checking an instruction's parameters: a parameter-count difference, plus
 * each parameter whose actual value does not fit the expected type. isValid succeeds only when the
 * difference is zero and no pairs were added.
 */
package rs.ac.bg.student.ba150210.instructions;

import java.util.ArrayList;
import java.util.List;

import rs.ac.bg.student.ba150210.parameters.Parameter;

public class InstructionValidator {

	private int paramCountDifference = 0;
	private List<ParamPair> invalidParams;

	/**
	 * paramCount only sets the list's initial capacity; the list starts empty.
	 */
	public InstructionValidator(int paramCount) {
		invalidParams = new ArrayList<ParamPair>(paramCount);
	}

	public void setDifference(int difference) {
		paramCountDifference = difference;
	}

	public int getDifference() {
		return paramCountDifference;
	}

	public void addParamPair(int index, Parameter param, Class<? extends Parameter> type) {
		invalidParams.add(new ParamPair(index, param, type));
	}

	public List<ParamPair> getInvalidParams() {
		return invalidParams;
	}

	public boolean isValid() {
		return (paramCountDifference == 0 && invalidParams.size() == 0);
	}

	/**
	 * Holds a parameter's position, the parameter actually given, and the expected Parameter type.
	 */
	public static class ParamPair {
		public int index;
		public Parameter trueParam;
		public Class<? extends Parameter> formParam;

		public ParamPair(int ind, Parameter tp, Class<? extends Parameter> fp) {
			index = ind;
			trueParam = tp;
			formParam = fp;
		}
	}

}
