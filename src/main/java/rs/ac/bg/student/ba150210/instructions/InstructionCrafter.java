/*
 * Turns one source line into an Instruction and checks its parameters against the forms a subclass
 * declares. craft reads the first word as the mnemonic and returns null unless it equals
 * getInstructionName in lower case. It then splits the text before any '!' on commas and lets
 * ParameterManager build each piece with the type expected at that position, recording text ranges
 * in a HighlightSet. validate, reached through Instruction.validate, compares the built parameters
 * with those forms and adds error ranges with messages to the instruction's highlights.
 */
package rs.ac.bg.student.ba150210.instructions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.ParameterManager;

public abstract class InstructionCrafter {
    
    /**
     * Blank parameter text: up to 128 spaces or tabs, including none.
     */
    private static final Pattern pEmpty = Pattern.compile("[ \\t]{0,128}");
    /**
     * '!' starts a comment, so this matches everything before it.
     */
    public static final Pattern pNoComment = Pattern.compile("[^!]*");
    
    protected static final Pattern pInstructionWord = Pattern.compile("\\b\\w{1,128}\\b");
    
    /**
     * Text after a whole word up to any '!'; the lookbehind makes the first match begin right at
     * the end of the first word.
     */
    protected static final Pattern pParameters = Pattern.compile
        ("(?<="+ pInstructionWord.toString() +")"+ pNoComment.toString());
    
    /**
     * Each match is one comma-separated piece with its surrounding blanks; the first starts at the
     * string start, later ones right after a comma.
     */
    protected static final Pattern pParameter = Pattern.compile("(^|(?<=,))[^,]*");
    
    protected abstract String getInstructionName();
    protected abstract List<Parameter.Crafter> getParamForms();
    public abstract Instruction craftFromParams(List<Parameter> params, HighlightSet highlights);
    
    public Instruction craft(String line) {
                    
        Matcher instructionWordMatcher = pInstructionWord.matcher(line);
        // The line must contain a word character, otherwise group() throws IllegalStateException.
        instructionWordMatcher.find();
        String instructionWord = instructionWordMatcher.group();
        
        // Only the source word is lowered, so getInstructionName must return lower case to ever
        // match.
        if(!getInstructionName().equals(instructionWord.toLowerCase()))
            return null;
        
        HighlightSet highlights = new HighlightSet();
        
        highlights.getInstructions().add
            (new HighlightSet.Interval(instructionWordMatcher.start(), instructionWordMatcher.end()));
        
        // get all parameters
        Matcher parametersMatcher = pParameters.matcher(line);
        parametersMatcher.find();
        
        // The comment range starts where the parameter text ends, at the '!' or at line end, where
        // it is empty.
        highlights.setComment(new HighlightSet.Interval(parametersMatcher.end(), line.length()));
        
        // if parameter list is empty
        String parameters = parametersMatcher.group();
        
        // Nothing but blanks after the mnemonic means no parameters; Instruction turns the null
        // into an empty list.
        if(pEmpty.matcher(parameters).matches()) {
            return craftFromParams(null, highlights);
        }
        
        Matcher parameterMatcher = pParameter.matcher(parameters);
        List<Parameter> params = new ArrayList<>();
        
        ParameterManager manager = ParameterManager.getInstance();
        
        int i = 0;
        // For "add r1, r2" the parameter text " r1, r2" starts at 3 and the second piece starts at
        // 4 inside it, so the absolute offset passed on is 7.
        while(parameterMatcher.find()) {

            String paramWord = parameterMatcher.group();

            // Pieces beyond the declared forms get no expected class; they are still built so
            // validate can report them as excess.
            Class<? extends Parameter> properForm = (i<getParamForms().size())?
                    getParamForms().get(i).getParameterClass() : null;
            
            params.add( manager.craft(paramWord, properForm, 
                                highlights, parametersMatcher.start()+parameterMatcher.start()));
            
            ++i;
        }
        
        return craftFromParams(params, highlights);
    }
    
    public InstructionValidator validate(Instruction instruction) {
        // Errors are cleared first, so validating the same instruction again does not pile up
        // messages.
        instruction.getHighlights().getErrors().clear();
        
        int formCount = getParamForms().size();
        int trueCount = instruction.getParamCount();
        // Only positions present in both lists are type-checked.
        int minCount = trueCount<formCount?trueCount:formCount;
        int difference = trueCount-formCount;
        
        InstructionValidator validator = new InstructionValidator(formCount);
        validator.setDifference(difference);
        
        for (int i = 0; i < minCount; i++) {
            Parameter param = instruction.params.get(i);
            Parameter.Crafter paramForm = getParamForms().get(i);
            // Classes must match exactly; a subclass of the expected class counts as a mismatch.
            if(param.getClass() != paramForm.getParameterClass()) {
                validator.addParamPair(i, instruction.params.get(i), paramForm.getParameterClass());

                instruction.getHighlights().getErrors().add(new HighlightSet.ErrorInterval(
                                                            param.getStart(), param.getEnd(),
                                                            "expected parameter type: " + paramForm.getType()
                                                            +"  |  type found: "+param.getType()));
            }
        }
        
        // One error spans all excess parameters, from the start of the first to the end of the
        // last; with 2 forms and 3 parameters the difference is 1 and the singular message is
        // used.
        if(trueCount > formCount) {
            Parameter firstExcessParam = instruction.params.get(formCount);
            Parameter lastExcessParam = instruction.params.get(trueCount-1);
            String message;
            if(difference == 1) {
                message = "instruction has 1 parameter more than it should";
            } else if(difference < 4) {
                message = "instruction has "+difference+" parameters more than it should";
            } else {
                message = "instruction has "+difference+" parameters more than it should";
            }
            instruction.getHighlights().getErrors().add(new HighlightSet.ErrorInterval(firstExcessParam.getStart()
                    , lastExcessParam.getEnd(), message));
        } else if(trueCount < formCount){
            // Missing parameters have no text to mark, so the error is placed on the mnemonic; 2
            // forms and no parameters give a difference of -2 and a message of 2 parameters less.
            HighlightSet.Interval instructionName = instruction.getHighlights().getInstructions().get(0);
            String message;
            if(difference == -1) {
                message = "instruction has 1 parameter less than it should";
            } else if(difference > -4) {
                message = "instruction has "+(-difference)+" parameters less than it should";
            } else {
                message = "instruction has "+(-difference)+" parameters less than it should";
            }
            instruction.getHighlights().getErrors().add(new HighlightSet.ErrorInterval(instructionName.start,
                                                            instructionName.end, message));
        }
        
        // The validator carries the form count, the difference and each mismatched pair.
        return validator;
    }
}
