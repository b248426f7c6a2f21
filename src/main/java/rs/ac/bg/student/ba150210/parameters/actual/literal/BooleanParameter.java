/*
 * Turns the literal true or false into a parameter that holds a boolean, exposed as the short 1 or
 * 0, and highlights the word as a literal. The crafter checks the padded word and locates the
 * value. It then hands the value's text to the constructor, which converts it with
 * Boolean.parseBoolean.
 */
package rs.ac.bg.student.ba150210.parameters.actual.literal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class BooleanParameter extends Parameter
{
	// Patterns
	protected static final Pattern pValue = Pattern.compile("(true|false)");
	protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"+pValue+"[ \\t]{0,128}");

	
	// State
	private boolean value;

	protected BooleanParameter(int start, int end, String name)
	{
		super(start, end);
		// The crafter's pattern already limits the text to "true" or "false", so parsing gives the
		// exact value.
		this.value = Boolean.parseBoolean(name);
	}



	@Override
	public short get()
	{
		return (short)(value?1:0);
	}

	@Override
	public void set(short newValue)
	{
		// Only positive values count as true; 0 and any negative short, such as -1, become false.
		value = newValue>0;
	}

	@Override
	public String getMachineCode()
	{
		return null;
	}



	@Override
	public String getType()
	{
		return sCrafter.getType();
	}


	// Static
	protected static Crafter sCrafter = new Crafter()
	{

		@Override
		public String getType()
		{
			return "boolean";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return BooleanParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			// Matching is case-sensitive, so "True" yields null.
			if(!pWhole.matcher(word).matches()) return null;
			Matcher valueMatcher = pValue.matcher(word);
			valueMatcher.find();

			int start = valueMatcher.start()+offset;
			int end = valueMatcher.end()+offset;

			String valueName = valueMatcher.group();

			highlights.getLiterals().add(new HighlightSet.Interval(start, end));
			return new BooleanParameter(start, end, valueName);
		}
	};


	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}






}
