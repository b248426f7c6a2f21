/*
 * Recognises an operand naming one of five hardware components (cpu, mem, kp1, kp2 or dma),
 * records the name and its text span, and adds that span to the register highlights. The static
 * crafter does the matching and builds each instance. getType delegates to the crafter so that the
 * parameter and its crafter report the same description.
 */
package rs.ac.bg.student.ba150210.parameters.actual;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class ComponentParameter extends Parameter
{
	// Patterns
	private static final Pattern pName = Pattern.compile("(cpu|mem|kp1|kp2|dma)");
	/**
	 * Concatenating pName inserts its regex source, since Pattern.toString returns it. The whole
	 * word may therefore hold only the name, with up to 128 spaces or tabs on either side.
	 */
	private static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"+pName+"[ \\t]{0,128}");
	
	// State
	protected String name;

	protected ComponentParameter(int start, int end, String name)
	{
		super(start, end);
		this.name = name;
	}



	@Override
	public short get()
	{
		return 0;
	}

	@Override
	public void set(short newValue)
	{
	}

	@Override
	public String getMachineCode()
	{
		return null;
	}


	

	public String getName()
	{
		return name;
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
			return "hardware component";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return ComponentParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			// Returns null rather than throwing when the word is not exactly a component name.
			// Matching is case-sensitive, so "CPU" and "cpu2" both yield null.
			if(!pWhole.matcher(word).matches()) return null;
			Matcher nameMatcher =  pName.matcher(word);
			nameMatcher.find();

			// Positions inside the word are shifted by offset, and the padding is excluded from
			// the span.
			int start = nameMatcher.start()+offset;
			int end = nameMatcher.end()+offset;

			String regName = nameMatcher.group();

			highlights.getRegisters().add(new HighlightSet.Interval(start, end));
			return new ComponentParameter(start, end, regName);
		}
	};


	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}







}
