/*
 * Steps through an assembled program one source line at a time, keeping a cursor into the
 * instruction list and the CPU's pc register in agreement through the two address maps. Lines with
 * empty machine code are skipped, so after construction, reset or an executed instruction, while
 * code remains, the cursor rests on a line that has code and pc holds that line's address. cont
 * and step run perform on a SwingWorker thread while holding the emulator's lock, and instructions
 * call back into the jump, stack and stop methods. isDone with notifyAll tells other threads that
 * a run has ended, and the breakpoint list is indexed by cursor and guarded by its own lock.
 */
package rs.ac.bg.student.ba150210.emulator;

import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.SwingWorker;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.assembler.SymbolTable;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.util.ShortOps;

public class Emulator {
    
    private List<Instruction> instructions;
    
    /**
     * One flag per instruction index, read by cont after each executed line and flipped by
     * toggleBreakpoint; both lock on this list.
     */
    private List<Boolean> breakpoints;
    private Architecture architecture = Architecture.getInstance();

    /**
     * Maps an unsigned 16-bit address to the index in instructions of the line that starts there;
     * jumps and syncCursorToPc depend on it.
     */
    private HashMap<Integer, Integer> addressToLineMap;
    private HashMap<Instruction, Integer> instructionToAddressMap;
    
    private SymbolTable symbolTable;
    
    /**
     * Mirror of the values pushed through pushStack; popStack returns from here, not from memory.
     */
    private Stack<Short> emulatedStack = new Stack<>();
    
    /**
     * Cursor as left by the constructor before skipping, restored by reset.
     */
    private int startCursor;
    /**
     * Index into instructions of the next line to run.
     */
    private int cursor;
    
    // set once a background run or step has finished
    private boolean isDone;
    
    private boolean haltReached = false;
    
    public Emulator(List<Instruction> instructions, List<Boolean> breakpoints, int entryPoint,
            HashMap<Integer, Integer> addressToLineMap, 
            HashMap<Instruction, Integer> instructionToAddressMap,
            SymbolTable symbolTable) throws Exception {
        
        this.instructions = instructions;
        this.breakpoints = breakpoints;
        this.addressToLineMap = addressToLineMap;
        this.instructionToAddressMap = instructionToAddressMap;
        this.symbolTable = symbolTable;
        
        // -2 takes the start from the current pc value; any other entryPoint is one more than the
        // index, so 5 puts the cursor at index 4 before empty lines are skipped.
        if(entryPoint == -2) {
            syncCursorToPc();
        } else {
            cursor = entryPoint - 1;
        }
        // Saved before skipping, so reset repeats the same skip.
        startCursor = cursor;
        
        skipToInstruction();
    }

    public Architecture getArchitecture() {
        return architecture;
    }
    
    public int getCursor() {
        return cursor;
    }

    public List<Boolean> getBreakpoints() {
        return breakpoints;
    }

    public boolean isHaltReached() {
        return haltReached;
    }
    
    /**
     * Only cursor, pc and the two stop flags go back; memory, other registers and emulatedStack
     * keep their values.
     */
    public void reset() {
        cursor = startCursor;
        haltReached = false;
        isAbruptStop = false;
        
        skipToInstruction();
    }
    
    public boolean toggleBreakpoint(int location) {
        synchronized (breakpoints) {
            // A location past the end changes nothing and reports false.
            if(location >= breakpoints.size()) {
                return false;
            }
            Boolean current = breakpoints.get(location);
            breakpoints.set(location, current?Boolean.FALSE:Boolean.TRUE);
        }
        return true;
    }
    
    /**
     * Copies the address of the line under the cursor into pc; with the cursor past the end pc
     * gets 0xFFFF.
     */
    private void setPc() {
        if(cursor < instructions.size()) {
            architecture.getCpu().getRegister("pc").setValue(instructionToAddressMap.get(instructions.get(cursor)));
        } else {
            architecture.getCpu().getRegister("pc").setValue(0xFFFF);
        }
    }
    
    public void jumpCursor(String labelName) {
        Integer address = symbolTable.find(labelName);
        
        jumpCursorToAddress(address);
    }
    
    /**
     * Sets the cursor exactly to the mapped line without skipping empty ones; when called from an
     * instruction, perform's later skipToInstruction does that. An address at which no line starts
     * makes get return null, and unboxing it throws NullPointerException.
     */
    public void jumpCursorToAddress(int address) {
        Register pc = architecture.getCpu().getRegister("pc");
        
        pc.setValue(address);
        cursor = addressToLineMap.get(address);
    }
    
    /**
     * Reads the 16 bits as unsigned, so (short)0xFFF0, which is -16, looks up 65520.
     */
    public void jumpCursorToAddress(short address) {
        jumpCursorToAddress(ShortOps.unsigned(address));
    }
    
    public void syncCursorToPc() throws Exception {
        Register pc = architecture.getCpu().getRegister("pc");
        // pc is read as unsigned so addresses above 0x7FFF still find their line.
        Integer newCursor = addressToLineMap.get(ShortOps.unsigned(pc.getValue()));
        
        // Only addresses at which a line starts are accepted.
        if(newCursor==null) throw new Exception("Invalid PC register value");
        
        cursor = newCursor;
    }
    
    public int getAddress(Instruction i) {
        return instructionToAddressMap.get(i);
    }
    
    /**
     * The stack grows upward: the value goes to memory at the old sp, and sp then points one past
     * it; emulatedStack gets the same value so a later pop can return it.
     */
    public void pushStack(short val) {
        emulatedStack.push(val);
        Register sp = architecture.getCpu().getRegister("sp");
        int address = ShortOps.unsigned(sp.getValue());
        sp.inc();
        architecture.getMemory().set(address, val);
    }
    
    public short popStack() {
        Register sp = architecture.getCpu().getRegister("sp");
        // sp moves back one, but the value comes from emulatedStack, so memory at that address is
        // not read and pops must match earlier pushes.
        sp.dec();
        return emulatedStack.pop();
    }
    
    public void stop() {
        haltReached = true;
    }
    
    /**
     * volatile so a call to abruptStop from another thread, which takes no lock, is seen by the
     * running loop.
     */
    private volatile boolean isAbruptStop = false;
    
    public void abruptStop() {
        isAbruptStop = true;
    }
    
    public void cont() {
        // Cleared before the worker starts, so a caller checking getIsDone right after cont sees
        // false until the run ends.
        isDone = false;
        
        new SwingWorker<List<Object>, Void>() {
            @Override
            protected List<Object> doInBackground() throws Exception {
                try {
                    while(true) {
                        // perform
                        // if abruptStop reached or halt reached, return
                        synchronized (Emulator.this) {
                            // Each line runs under the emulator's lock, so a step, which takes the
                            // same lock, cannot run in the middle of it.
                            perform();
                            // skipToInstruction also sets the abrupt stop at the end of the code,
                            // which ends the run there.
                            if(isAbruptStop || haltReached) {
                                break;
                            }
                        }
                    
                        // if breakpoint reached, return
                        synchronized (breakpoints) {
                            // The breakpoint is checked after performing, so a run started on a
                            // breakpointed line leaves it, and stops on the next one before it runs.
                            if(breakpoints.get(cursor)) {
                                break;
                            }
                        }
                    }
                } finally {
                    // signal done, also when a line throws
                    synchronized (Emulator.this) {
                        isDone = true;
                        Emulator.this.notifyAll();
                    }
                }
                
                return null;
            }
        }.execute();
    }
    
    public void step() {
        isDone = false;
        
        new SwingWorker<List<Object>, Void>() {
            @Override
            protected List<Object> doInBackground() throws Exception {
                synchronized (Emulator.this) {
                    try {
                        // Exactly one line is executed; breakpoints and the stop flags are not
                        // consulted.
                        perform();
                    } finally {
                        // signal done, also when the line throws
                        isDone = true;
                        Emulator.this.notifyAll();
                    }
                }
                
                return null;
            }
        }.execute();
    }

    public boolean getIsDone() {
        return isDone;
    }

    private void perform() {
        // The cursor is already past the fetched line when the instruction runs, so fall-through
        // needs no work and a jump inside perform simply overwrites it.
        Instruction instruction = prepareNextInstruction();
        
        instruction.perform(this);
        
        skipToInstruction();
    }
    
    private Instruction prepareNextInstruction() {
        Instruction instruction = instructions.get(cursor++);

        // Lines with empty machine code are passed over; if the list runs out, the abrupt stop is
        // set and the last empty line is returned and still performed.
        while(instruction.getMachineCode().length() == 0) {
            if(cursor >= instructions.size()) {
                this.abruptStop();
                break;
            }
            instruction = instructions.get(cursor++);
        }
        return instruction;
    }
    
    /**
     * Leaves the cursor on the next line that has machine code and sets pc from it. At or past the
     * end it sets the abrupt stop and returns without touching pc. If only empty lines remain, the
     * cursor stops on the last one and the abrupt stop is set.
     */
    private void skipToInstruction() {
        if(cursor >= instructions.size()) {
            this.abruptStop();
            return;
        }
        
        Instruction instruction = instructions.get(cursor);
        
        while(instruction.getMachineCode().length() == 0) {
            // Stops on the last index instead of running past it, so with 3 lines and index 2
            // empty the cursor stays at 2 and pc is still set from a valid index.
            if(cursor >= instructions.size() - 1) {
                this.abruptStop();
                break;
            }
            cursor++;
            instruction = instructions.get(cursor);
        }
        
        setPc();
    }

}
