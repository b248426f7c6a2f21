/*
 * Turns any source line into an unrecognized instruction: craft never inspects the line and always
 * returns an InvalidInstruction whose only highlight is the comment interval. Validating one adds
 * an error covering everything before the comment and returns null instead of a validator. It
 * gives null machine code and does nothing when performed. The single crafter sCrafter is shared
 * by getCrafter and sGetCrafter.
 */
package rs.ac.bg.student.ba150210.instructions.actual.non;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.instructions.InstructionValidator;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class InvalidInstruction extends Instruction{

    public static final String Name = "invalid";
    
    protected InvalidInstruction(HighlightSet highlights) {
        super(Name, null, highlights);
    }

    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}(!.*)?");
    
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {

        @Override
        protected String getInstructionName() {
            return Name;
        }
        
        @Override
        public Instruction craft(String line){
            Matcher noCommentMatcher = pNoComment.matcher(line);
            // find() must succeed before end() is read, or end() throws IllegalStateException. The
            // comment interval then runs from that end to the end of the line.
            noCommentMatcher.find();

            HighlightSet highlights = new HighlightSet();
            highlights.setComment(new HighlightSet.Interval(noCommentMatcher.end(), line.length()));

            return new InvalidInstruction(highlights);
        }

        @Override
        public InstructionValidator validate(Instruction instruction){
            HighlightSet highlights = instruction.getHighlights();
            // The error spans from column 0 to the comment start, so for "foo ! c" with the
            // comment starting at 4, it marks "foo ". This depends on craft having set the comment
            // interval first.
            highlights.getErrors().add(new HighlightSet.ErrorInterval(0, highlights.getComment().start, "instruction not recognized"));
            // This returns null rather than a validator, while the error itself is recorded on the
            // instruction's own HighlightSet.
            return null;
        }
        
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return null;
        }

        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return null;
        }
        
    };
    
    public static InstructionCrafter sGetCrafter(){
        return sCrafter;
    }
    
    @Override
    protected InstructionCrafter getCrafter() {
        return sCrafter;
    }

    @Override
    public String getMachineCode() {
        // This returns null, unlike EmptyLine's empty string.
        return null;
    }

    @Override
    public void perform(Emulator emulator) {
    }
    
}
