/*
 * Parses a byte literal, written as "x." followed by one or two hex digits, into a short value
 * through ShortOps.parseShort. It highlights the literal as a literal, with the prefix included.
 * get returns the parsed value, set leaves it unchanged, and getMachineCode formats it through
 * ShortOps.toHex with width 2.
 */
package rs.ac.bg.student.ba150210.parameters.actual.literal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class ByteParameter extends Parameter
{
	// Patterns
	protected static final Pattern pImmed = Pattern.compile("[0-9A-Fa-f]{1,2}");
	/**
	 * The prefix must be a lowercase x followed by a literal dot. Words such as "X.1F" or "x.123"
	 * do not match, so craft returns null for them.
	 */
	protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}x\\."+pImmed+"[ \\t]{0,128}");

	
	// State
	protected short value;

	protected ByteParameter(int start, int end, short value)
	{
		super(start, end);
		this.value = value;
	}



	@Override
	public short get()
	{
		return value;
	}

	@Override
	public void set(short newValue)
	{
	}

	@Override
	public String getMachineCode()
	{
		return ShortOps.toHex(value, 2);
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
			return "literal";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return ByteParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			if(!pWhole.matcher(word).matches()) return null;
			// Neither x nor the dot is a hex digit, so this find always lands on the digits after
			// the prefix.
			Matcher immedMatcher = pImmed.matcher(word);
			immedMatcher.find();

			// Highlight includes the "x." prefix
			int start = immedMatcher.start()+offset-2;
			int end = immedMatcher.end()+offset;

			short value = ShortOps.parseShort(immedMatcher.group());

			highlights.getLiterals().add(new HighlightSet.Interval(start, end));
			return new ByteParameter(start, end, value);
		}
	};


	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}






}
