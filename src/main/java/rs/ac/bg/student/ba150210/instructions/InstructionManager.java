/*
 * Turns one line of assembly source text into an Instruction by offering the line to crafter
 * objects in a fixed order and keeping the first non-null result. A single shared manager is
 * handed out by getInstance, so its crafter lists are built once. craft first tries the crafters
 * for empty lines and labels, then checks the line's overall shape with pInstruction before
 * passing it to getInstruction, which walks the ordered list of instruction and directive
 * crafters. A line that fails the shape check, or that no crafter accepts, goes to the
 * invalid-instruction crafter instead.
 */
package rs.ac.bg.student.ba150210.instructions;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.ac.bg.student.ba150210.instructions.actual.DcDirective;
import rs.ac.bg.student.ba150210.instructions.actual.HaltInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.NopInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.OrgDirective;
import rs.ac.bg.student.ba150210.instructions.actual.arith.AddInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.arith.ClrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.arith.CmpInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.arith.DecInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.arith.IncInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.arith.SubInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BeqlInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BgreInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BgreuInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BgrtInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BgrtuInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BleqInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BlequInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BlssInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BlssuInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BnegInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BneqInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BnngInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BnvfInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.condjump.BovfInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.directives.ActivateDmaDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.ActivateKpDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.MemAccessDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.SetClkDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.SetDmaRegDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.SetKpRegDirective;
import rs.ac.bg.student.ba150210.instructions.actual.directives.SetRegDirective;
import rs.ac.bg.student.ba150210.instructions.actual.jump.IntInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.jump.JmpInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.jump.JmprindInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.jump.JsrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.jump.RtiInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.jump.RtsInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.labels.LabelAndInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.labels.LabelDirective;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.LdImmInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.LdmemInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.LdridInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrilInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrirInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrplInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrprInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrrlInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.MvrrrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.StmemInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.loadstore.StriInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.logic.AndInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.logic.NotInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.logic.OrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.logic.TstInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.logic.XorInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.non.EmptyLine;
import rs.ac.bg.student.ba150210.instructions.actual.non.InvalidInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.EdgdInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.EdgeInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.IntdInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.InteInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.TrpdInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.TrpeInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.VardInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.psw.VareInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.AsrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.LsrInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.RolInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.RolcInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.RorInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.RorcInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.shift.SlInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.stack.PopInstruction;
import rs.ac.bg.student.ba150210.instructions.actual.stack.PushInstruction;

public class InstructionManager {
    
    /**
     * Stays null until the first getInstance call, then holds the one manager every later call
     * returns.
     */
    private static InstructionManager sInstance = null;
    
    /**
     * Creates the manager lazily on first use, which also builds both crafter lists; later calls
     * return the same object.
     */
    public static InstructionManager getInstance() {
        if (sInstance == null) {
            sInstance = new InstructionManager();
        }
        
        return sInstance;
    }
    
    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private InstructionManager() { }
    
    /**
     * Requires the whole line to match: up to 128 spaces or tabs, then a word of 1 to 128 word
     * characters with a boundary on both sides, then up to 128 spaces or tabs, then anything. For
     * example, "   add r1, r2" matches. A line starting with ';', an empty line and a
     * 129-character word all fail. A line with more than 128 leading blanks also fails. Because
     * '.' does not match line terminators by default, a string with an embedded newline also
     * fails.
     */
    public static final Pattern pInstruction = Pattern.compile("[ \\t]{0,128}\\b\\w{1,128}\\b[ \\t]{0,128}.*");
    
    /**
     * Order matters: getInstruction returns the first non-null result, so if two crafters accept
     * the same text, the one listed earlier wins. Arrays.asList gives a fixed-size list, so adding
     * or removing crafters at runtime throws UnsupportedOperationException; new crafters must be
     * added here.
     */
    List<InstructionCrafter> crafters = 
            Arrays.asList(
                OrgDirective.sGetCrafter(),
                DcDirective.sGetCrafter(),
                HaltInstruction.sGetCrafter(),
                NopInstruction.sGetCrafter(),
                AddInstruction.sGetCrafter(),
                SubInstruction.sGetCrafter(),
                IncInstruction.sGetCrafter(),
                DecInstruction.sGetCrafter(),
                ClrInstruction.sGetCrafter(),
                CmpInstruction.sGetCrafter(),
                AndInstruction.sGetCrafter(),
                OrInstruction.sGetCrafter(),
                XorInstruction.sGetCrafter(),
                NotInstruction.sGetCrafter(),
                TstInstruction.sGetCrafter(),
                IntdInstruction.sGetCrafter(),
                InteInstruction.sGetCrafter(),
                TrpdInstruction.sGetCrafter(),
                TrpeInstruction.sGetCrafter(),
                VardInstruction.sGetCrafter(),
                VareInstruction.sGetCrafter(),
                EdgdInstruction.sGetCrafter(),
                EdgeInstruction.sGetCrafter(),
                AsrInstruction.sGetCrafter(),
                LsrInstruction.sGetCrafter(),
                RorInstruction.sGetCrafter(),
                RorcInstruction.sGetCrafter(),
                SlInstruction.sGetCrafter(),
                RolInstruction.sGetCrafter(),
                RolcInstruction.sGetCrafter(),
                MvrrlInstruction.sGetCrafter(),
                MvrrrInstruction.sGetCrafter(),
                MvrilInstruction.sGetCrafter(),
                MvrirInstruction.sGetCrafter(),
                MvrplInstruction.sGetCrafter(),
                MvrprInstruction.sGetCrafter(),
                LdridInstruction.sGetCrafter(),
                LdmemInstruction.sGetCrafter(),
                LdImmInstruction.sGetCrafter(),
                StriInstruction.sGetCrafter(),
                StmemInstruction.sGetCrafter(),
                PushInstruction.sGetCrafter(),
                PopInstruction.sGetCrafter(),
                JmpInstruction.sGetCrafter(),
                JmprindInstruction.sGetCrafter(),
                JsrInstruction.sGetCrafter(),
                IntInstruction.sGetCrafter(),
                RtsInstruction.sGetCrafter(),
                RtiInstruction.sGetCrafter(),
                BeqlInstruction.sGetCrafter(),
                BneqInstruction.sGetCrafter(),
                BgrtInstruction.sGetCrafter(),
                BgreInstruction.sGetCrafter(),
                BlssInstruction.sGetCrafter(),
                BleqInstruction.sGetCrafter(),
                BgreuInstruction.sGetCrafter(),
                BgrtuInstruction.sGetCrafter(),
                BlequInstruction.sGetCrafter(),
                BlssuInstruction.sGetCrafter(),
                BnegInstruction.sGetCrafter(),
                BnngInstruction.sGetCrafter(),
                BovfInstruction.sGetCrafter(),
                BnvfInstruction.sGetCrafter(),
                ActivateKpDirective.sGetCrafter(),
                SetKpRegDirective.sGetCrafter(),
                ActivateDmaDirective.sGetCrafter(),
                SetDmaRegDirective.sGetCrafter(),
                SetRegDirective.sGetCrafter(),
                SetClkDirective.sGetCrafter(),
                MemAccessDirective.sGetCrafter()
            );
    
    
    /**
     * These run before the pattern check, so they can accept lines that pInstruction rejects. For
     * example, an empty string has no word character and would fail the pattern, so EmptyLine must
     * handle it first. Their order also decides precedence among them.
     */
    List<InstructionCrafter> irregularCrafters = 
            Arrays.asList(
                EmptyLine.sGetCrafter(),
                LabelDirective.sGetCrafter(),
                LabelAndInstruction.sGetCrafter()
            );
    
    
    
    /**
     * Classifies a line in three stages: the irregular crafters, the shape check, then the regular
     * crafters through getInstruction. The first stage to produce a non-null Instruction ends the
     * search.
     */
    public Instruction craft(String line) {
        
        // A null from a crafter means it does not recognize the line, so the loop moves on to the
        // next crafter.
        for (InstructionCrafter crafter: irregularCrafters) {
            Instruction instruction = crafter.craft(line);
            
            if (instruction != null) {
                return instruction;
            }
        }
        
        // matches() tests the entire line, not a prefix, so the trailing .* must absorb everything
        // after the first word.
        Matcher m = pInstruction.matcher(line);
        if (m.matches()) {
            return getInstruction(line);
        }
        
        // Reached only when no irregular crafter accepted the line and the line failed the
        // pattern.
        return InvalidInstruction.sGetCrafter().craft(line);
    }
    
    
    /**
     * Unlike craft, this skips the irregular crafters and the pattern check, so any string is
     * offered directly to every regular crafter in list order.
     */
    public Instruction getInstruction(String line) {
        
        // Stops at the first crafter that returns non-null, so later crafters never see a line
        // that an earlier one already accepted.
        for (InstructionCrafter crafter: crafters) {
            Instruction instruction = crafter.craft(line);
            
            if (instruction != null) {
                return instruction;
            }
        }
        
        // Reached when every regular crafter returned null for the line.
        return InvalidInstruction.sGetCrafter().craft(line);
    }
    
    
    
}
