/*
 * Handles a source line that starts with a label and continues with an instruction on the same
 * line. The crafter matches the whole line, crafts the trailing instruction through
 * InstructionManager, shifts its highlights to line columns and adds the label's highlight. At
 * assembly time the object binds the label to the cursor. For emulation, machine code and
 * validation it delegates to the wrapped instruction.
 */
package rs.ac.bg.student.ba150210.instructions.actual.labels;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.instructions.InstructionManager;
import rs.ac.bg.student.ba150210.instructions.InstructionValidator;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class LabelAndInstruction extends Directive {

	private static final Pattern pLabelAndInstruction;
	private static final Pattern pInstructionAfterLabel;
	
	static {
		pLabelAndInstruction = Pattern.compile(
			  LabelDirective.pWithoutComment.toString()
			+ InstructionManager.pInstruction.toString()
		  );
		
		// Java lookbehind needs a bounded length, which holds because every quantifier in
		// pWithoutComment is capped ({0,128} and {1,128}); an unbounded one would make compilation
		// throw. The match then starts exactly where the instruction text begins.
		pInstructionAfterLabel = Pattern.compile("(?<=" + LabelDirective.pWithoutComment.toString() + ")"
				+ InstructionManager.pInstruction.toString());
	
	}

	
	
	
	
	
	protected Instruction instruction;
	
	protected LabelAndInstruction(String label, Instruction instruction, HighlightSet highlights) {
		// The wrapped instruction's parameters are shared, so its labels are resolved too.
		super(label, instruction.getParams(), highlights);
		
		this.instruction = instruction;
	}

	
	
	protected static InstructionCrafter sCrafter = new InstructionCrafter() {

		
		
		@Override
		public Instruction craft(String line)
		{

			// Check if it's matched by pLabelAndInstruction. Otherwise return null.
			if (!pLabelAndInstruction.matcher(line).matches()) {
				return null;
			}
			
			// Find where the matched instruction starts.
			Matcher matcher_after_label = pInstructionAfterLabel.matcher(line);
			// group() and start() below need a successful find; the earlier full-line match is
			// what supplies instruction text after the label.
			matcher_after_label.find();
			
			InstructionManager im = InstructionManager.getInstance();
			Instruction instruction = im.getInstruction(matcher_after_label.group());
			// Offset the instruction and adjust highlights.
			instruction.offset(matcher_after_label.start());
			
			// Highlight the label and merge in the instruction's highlights.
			
			
			Matcher labelWordMatcher = LabelDirective.pLabelWord.matcher(line);
			
			// The first word on the line is the label, because the label pattern allows only
			// spaces and tabs before it.
			labelWordMatcher.find();
			
			HighlightSet highlights = new HighlightSet();
			highlights.getLabels().add (new HighlightSet.Interval(labelWordMatcher.start(), labelWordMatcher.end()));
			
			highlights.merge(instruction.getHighlights());
			
			return new LabelAndInstruction(
					labelWordMatcher.group(),
					instruction,
						highlights
					);
		}
		
		
		
		
		// These hooks return null; the overridden craft above builds the object itself and never
		// calls them.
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

	@Override
	public String getMachineCode() {
		return instruction.getMachineCode();
	}

	
	@Override
	public void perform(Emulator emulator)
	{
		instruction.perform(emulator);
	}

	
	@Override
	public void perform(Assembler assembler, Architecture arch)
	{
		// The label gets the assembler's current cursor; when the symbol table refuses the name,
		// it is reported as a duplicate label.
		if ( !assembler.getSymbolTable().add(this.name, assembler.getCursor() )){
			assembler.logDuplicateLabelError(this.name);
		}
	}
	
	
	
	@Override
	public InstructionValidator validate()
	{
		// Instruction may have tripped on something.
		InstructionValidator validator = instruction.validate();
		
		// Copy the instruction highlights.
		// This may eliminate highlights for the label.
		highlights = instruction.getHighlights();
		
		return validator;
	}

}
