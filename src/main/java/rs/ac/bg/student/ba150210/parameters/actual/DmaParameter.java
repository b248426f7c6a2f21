/*
 * Parses a single DMA index digit from 1 to 4 into a parameter that holds the matching Dma taken
 * from the Architecture singleton. It records the digit's span and marks it as a register
 * highlight. The crafter first checks the whole padded word, then finds the digit, converts it and
 * looks the unit up before constructing the parameter.
 */
package rs.ac.bg.student.ba150210.parameters.actual;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Dma;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class DmaParameter extends Parameter
{
	// Patterns
	protected static final Pattern pDmaIndex = Pattern.compile("[1-4]");
	protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}"+pDmaIndex+"[ \\t]{0,128}");
	
	// State
	protected Dma dma;

	protected DmaParameter(int start, int end, Dma kp)
	{
		super(start, end);
		this.dma = kp;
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





	public Dma getDma()
	{
		return dma;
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
			return "DMA index";
		}

		@Override
		public Class<? extends Parameter> getParameterClass()
		{
			return DmaParameter.class;
		}

		@Override
		public Parameter craft(String word, HighlightSet highlights, int offset)
		{
			// Any other text yields null, for example "5", "0" or "1 2".
			if(!pWhole.matcher(word).matches()) return null;
			Matcher dmaMatcher =  pDmaIndex.matcher(word);
			dmaMatcher.find();

			int start = dmaMatcher.start()+offset;
			int end = dmaMatcher.end()+offset;

			// Digits are one-based in the source but zero-based in the lookup: "3" parses to 3 and
			// becomes index 2, so the index passed on is always 0 to 3.
			int i = Integer.parseInt(dmaMatcher.group(), 16)-1;

			Dma dma = Architecture.getInstance().getDma(i);

			highlights.getRegisters().add(new HighlightSet.Interval(start, end));
			return new DmaParameter(start, end, dma);
		}
	};


	
	public static Crafter sGetCrafter()
	{
		return sCrafter;
	}




}
