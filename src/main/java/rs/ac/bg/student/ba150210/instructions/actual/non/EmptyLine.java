/*
 * Recognizes source lines that hold only blanks and an optional comment starting with '!', and
 * turns each one into an instruction that emits no machine code and does nothing when performed.
 * The shared crafter sCrafter does the recognition in craft and records only a comment highlight
 * for the line. getCrafter and sGetCrafter both return that one crafter object.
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

public class EmptyLine extends Instruction{

    public static final String Name = "empty";
    
    protected EmptyLine(HighlightSet highlights) {
        super(Name, null, highlights);
    }

    /**
     * Whole-line form: at most 128 spaces or tabs, then optionally '!' and anything after it. So "
     * ! note" and "\t" match, while "mov" and a run of 129 blanks do not.
     */
    protected static final Pattern pWhole = Pattern.compile("[ \\t]{0,128}(!.*)?");
    
    protected static InstructionCrafter sCrafter = new InstructionCrafter() {

        @Override
        protected String getInstructionName() {
            return Name;
        }
        
        @Override
        public Instruction craft(String line){
            Matcher pm = pWhole.matcher(line);
            
            if(pm.matches()){
                // This relies on find() succeeding, because end() throws IllegalStateException
                // when nothing was found. The end of the first pNoComment match is where the
                // comment interval starts.
                Matcher noCommentMatcher = pNoComment.matcher(line);
                noCommentMatcher.find();
                
                HighlightSet highlights = new HighlightSet();
                // The comment interval runs from that position to the line's length, which is the
                // only highlight an empty line carries.
                highlights.setComment(new HighlightSet.Interval(noCommentMatcher.end(), line.length()));
                
                return new EmptyLine(highlights);
            }
            
            // Any line that pWhole does not match as a whole gives null here.
            return null;
        }
        
        @Override
        public InstructionValidator validate(Instruction instruction){
            return new InstructionValidator(0);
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
        // This returns an empty string rather than null, so the line contributes no text to the
        // code.
        return "";
    }

    @Override
    public void perform(Emulator emulator) {
    }
    
}
