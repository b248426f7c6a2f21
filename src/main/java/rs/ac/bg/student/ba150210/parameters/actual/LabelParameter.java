/*
 * Wraps a label reference: a single run of 1 to 128 word characters, padded by spaces or tabs,
 * whose name is recorded and highlighted as a label. Its value is an address difference that is
 * supplied through set. get returns that value, and getMachineCode formats it through
 * ShortOps.toHex with width 2.
 */
package rs.ac.bg.student.ba150210.parameters.actual;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class LabelParameter extends Parameter
{
	// Patterns
	private static final Pattern pLabelWord = Pattern.compile("\\b\\w{1,128}\\b");
	private static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"+pLabelWord+"[ \\t]{0,128}");

	// State
	protected String name;

	/**
	 * Stays 0 until set is called, so getMachineCode called before then formats 0.
	 */
	protected short addressDifference = 0;

	protected LabelParameter(int start, int end, String name)
	{
		super(start, end);
		this.name = name;
	}



	@Override
	public short get()
	{
		return addressDifference;
	}

	@Override
	public void set(short newAddressDiff)
	{
		addressDifference = newAddressDiff;
	}

	@Override
	public String getMachineCode()
	{
		return ShortOps.toHex(addressDifference, 2);
	}

	@Override
	public String getType()
	{
		return sCrafter.getType();
	}


	public String getName()
	{
		return name;
	}






	///////////////	STATIC	///////////////

	protected static Crafter sCrafter = new Crafter()
	{

		@Override
		public String getType()
		{
			return "label";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return LabelParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			if(!pWhole.matcher(word).matches()) return null;
			Matcher labelWordMatch =  pLabelWord.matcher(word);
			labelWordMatch.find();

			int start = labelWordMatch.start()+offset;
			int end = labelWordMatch.end()+offset;

			highlights.getLabels().add(new HighlightSet.Interval(start, end));
			// The stored name excludes the surrounding padding.
			return new LabelParameter( start, end, labelWordMatch.group());
		}
	};


	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}





}
