/*
 * Parses a two-part peripheral reference of the form group.index, where the group is 1 or 2 and
 * the index is 1 to 4. The result holds the Peripheral that the Architecture singleton returns for
 * those zero-based indices. The crafter checks the whole word and finds each digit with its own
 * matcher. It then highlights one span running from the group digit through the index digit, with
 * the dot included.
 */
package rs.ac.bg.student.ba150210.parameters.actual;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Peripheral;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class KpParameter extends Parameter
{
	// Patterns
	protected static final Pattern pKpGroupIndex = Pattern.compile("[1-2]");
	protected static final Pattern pKpIndex = Pattern.compile("[1-4]");
	/**
	 * The dot is escaped, so only a literal period may separate the digits, and padding is allowed
	 * only outside the pair. For example, "1 . 2" and "3.1" both fail to match.
	 */
	protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"+pKpGroupIndex+"\\."+pKpIndex+"[ \\t]{0,128}");
	
	// State
	protected Peripheral kp;

	protected KpParameter(int start, int end, Peripheral kp)
	{
		super(start, end);
		this.kp = kp;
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


	
	public Peripheral getKp()
	{
		return kp;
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
			return "KP indices";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return KpParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			if(!pWhole.matcher(word).matches()) return null;
			
			Matcher groupIndexMatcher =  pKpGroupIndex.matcher(word);
			groupIndexMatcher.find();
			int start = groupIndexMatcher.start()+offset;
			int groupIndex = Integer.parseInt(groupIndexMatcher.group(), 16)-1;

			// Every group digit also matches [1-4], so this first find lands on the group digit
			// and the check below is needed.
			Matcher indexMatcher =  pKpIndex.matcher(word);
			indexMatcher.find();
			// The first index match may be the group digit itself; skip past it
			if(groupIndexMatcher.start() == indexMatcher.start()) indexMatcher.find();
			int end = indexMatcher.end()+offset;

			// For " 2.4" at offset 0, the group index is 1 and the index is 3, and the highlight
			// runs from 1 to 4.
			int index = Integer.parseInt(indexMatcher.group(), 16)-1;

			Peripheral kp = Architecture.getInstance().getKp(groupIndex, index);

			highlights.getRegisters().add(new HighlightSet.Interval(start, end));
			return new KpParameter(start, end, kp);
		}
	};


	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}






}
