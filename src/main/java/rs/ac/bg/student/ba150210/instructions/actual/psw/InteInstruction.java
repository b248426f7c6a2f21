/*
 * Models a parameterless instruction that sets bit Cpu.I of the CPU register named "psw" when
 * executed and assembles to the fixed code FC09. One shared crafter, sCrafter, takes no operands
 * and makes instances in craftFromParams. getCrafter and sGetCrafter both return it.
 * getMachineCode and perform each check the inherited validate() first and stop early when the
 * instruction is reported invalid.
 */
package rs.ac.bg.student.ba150210.instructions.actual.psw;

import java.util.Arrays;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionCrafter;
import rs.ac.bg.student.ba150210.parameters.Parameter;

public class InteInstruction extends Instruction{

    public static final String Name = "inte";
    public static final String Code = "FC09";
    
    public InteInstruction(List<Parameter> params, HighlightSet highlights) {
        super(Name, params, highlights);
    }

    protected static InstructionCrafter sCrafter = new InstructionCrafter() {

        // Arrays.asList over an empty array makes an empty fixed-size list, so no operands are
        // accepted.
        protected List<Parameter.Crafter> paramForms = Arrays.asList(
                new Parameter.Crafter[] {
                });
        
        @Override
        protected List<Parameter.Crafter> getParamForms() {
            return paramForms;
        }
        
        @Override
        protected String getInstructionName() {
            return Name;
        }
        
        @Override
        public Instruction craftFromParams(List<Parameter> params, HighlightSet highlights) {
            return new InteInstruction(params, highlights);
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
        // An invalid instance returns null instead of the code.
        if(!validate().isValid()) return null;
        
        return Code;
    }

    @Override
    public void perform(Emulator emulator) {
        if(!validate().isValid()) return;
        
        // The psw register is fetched by name on each run, and setBit is applied with Cpu.I.
        Register psw = emulator.getArchitecture().getCpu().getRegister("psw");
        psw.setBit(Cpu.I);
    }
    
}
