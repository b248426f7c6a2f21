/*
 * Recognizes a line holding only a label, optionally followed by a '!' comment, and records the
 * label in the symbol table at assembly time. Its patterns are built by concatenating regex source
 * strings, and LabelAndInstruction reuses pLabelWord and pWithoutComment. The crafter highlights
 * the label word and marks everything after the colon and its trailing blanks as the comment.
 */
package rs.ac.bg.student.ba150210.instructions.actual.labels;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.instructions.InstructionValidator;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class LabelDirective extends Directive {


	/**
	 * Matches either nothing or a '!' and everything after it, so the comment is optional.
	 */
	public static final Pattern pMaybeComment = Pattern.compile("(!.*)?"); 
	
	
	/**
	 * Label names shall be up to 128 ASCII characters, including digits, underscore and alphabet letters.
	 */
	public static final Pattern pLabelWord = Pattern.compile("\\b\\w{1,128}\\b");

	/**
	 * pWithoutComment is without ! (pMaybeComment).
	 */
	public static final Pattern pWithoutComment = Pattern.compile(
			"[ \\t]{0,128}" + pLabelWord.toString() + "[ \\t]{0,128}" + ":" + "[ \\t]{0,128}"
	  		);
	
	
	/**
	 * Example: "  start: ! hi" matches; the label word spans 2 to 7 and pWithoutComment ends at 9,
	 * so the comment interval is 9 to 13. For "x:" the comment interval is empty, 2 to 2.
	 */
	public static final Pattern pWhole = Pattern.compile(
			
			pWithoutComment.toString() + pMaybeComment.toString()
			
		);

	
	
	
	protected LabelDirective(String label, List<Parameter> params, HighlightSet highlights) {
		super(label, params, highlights);
	}
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		@Override
		public Instruction craft(String line)
		{
			if (! pWhole.matcher(line).matches()) {
				return null;
			}

			Matcher labelWordMatcher = pLabelWord.matcher(line);
			
			labelWordMatcher.find();

			HighlightSet highlights = new HighlightSet();
			
			highlights.getLabels().add(
					new HighlightSet.Interval(labelWordMatcher.start(), labelWordMatcher.end())
				);
			
			
			Matcher withoutCommentMatcher = pWithoutComment.matcher(line);
			
			withoutCommentMatcher.find();
			
			
			// Rest of the line is a comment.

			
			
			highlights.setComment ( new HighlightSet.Interval( withoutCommentMatcher.end(), line.length() ) );

			// A bare label has no operands, so params is null.
			return new LabelDirective(labelWordMatcher.group(), null, highlights);
		}
		
		
		@Override
		protected List<Parameter.Crafter> getParamForms() {
			return null;
		}

		@Override
		protected String getInstructionName() {
			return null;
		}

		@Override
		public Instruction craftFromParams(List<Parameter> params,
				HighlightSet highlights) {
			
			return null;
			
		}

	};
	
	

	public static InstructionCrafter sGetCrafter() {
		return sCrafter;
	}

	@Override
	protected InstructionCrafter getCrafter() {
		return sCrafter;
	}

	
	/**
	 * Assemble-time.
	 */
	@Override
	public void perform(Assembler assembler, Architecture arch)
	{
		// The label is bound to the assembler's current cursor; when the symbol table rejects the
		// name, it is logged as a duplicate.
		if ( !assembler.getSymbolTable().add(this.name, assembler.getCursor() )){
			assembler.logDuplicateLabelError(this.name);
		}
	}
	
	@Override
	public InstructionValidator validate()
	{
		return null;
	}
}
