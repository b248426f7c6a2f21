/*
 * Turns assembly source text into a list of instructions, then resolves labels, writes machine
 * code to memory and a file, or hands the list to an emulator. parse runs first and fills the
 * list, one entry per source line. Every later pass walks that list in order. Each pass resets and
 * advances the shared memoryCursor and lineCursor through moveCursorsToNext, and org directives
 * move memoryCursor through setCursor. Writing replays the directives, then resolves labels to
 * relative offsets, and stops before touching memory if any error text was recorded.
 */
package rs.ac.bg.student.ba150210.assembler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.instructions.Directive;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.instructions.InstructionManager;
import rs.ac.bg.student.ba150210.instructions.actual.DcDirective;
import rs.ac.bg.student.ba150210.instructions.actual.OrgDirective;
import rs.ac.bg.student.ba150210.memory.Memory;
import rs.ac.bg.student.ba150210.parameters.Parameter;
import rs.ac.bg.student.ba150210.parameters.actual.LabelParameter;

public class Assembler {
	/**
	 * Label offsets must fit a signed byte, from -128 to 127.
	 */
	private static final int MaxJump = 127;
	private static final int MinJump = -128;

	private InstructionManager instructionManager = InstructionManager.getInstance();
	private List<Instruction> instructions = new ArrayList<Instruction>();
	private Memory memory;
	private Architecture architecture;
	private SymbolTable symbolTable = new SymbolTable();
	/**
	 * Address counter shared by all passes; an org directive changes it through setCursor while
	 * its perform runs.
	 */
	private int memoryCursor;
	private int lineCursor;

	private StringBuilder errorMessage = new StringBuilder();

	public Assembler() {
		architecture = Architecture.getInstance();
		memory = architecture.getMemory();
	}

	public Memory getMemory() {
		return memory;
	}

	public List<Instruction> getInstructions() {
		return instructions;
	}

	public int getCursor() {
		return memoryCursor;
	}

	public void setCursor(int cursor) {
		this.memoryCursor = cursor;
	}

	/**
	 * The 1-based source line of the instruction a pass is at.
	 */
	public int getLine() {
		return lineCursor + 1;
	}
	
	public SymbolTable getSymbolTable() {
		return symbolTable;
	}

	public StringBuilder getErrorMessage() {
		return errorMessage;
	}

	/**
	 * True whenever no error text is held, including right after parse clears it.
	 */
	public boolean isBuilt() {
		if(errorMessage.length() == 0)
			return true;
		else
			return false;
	}

	public List<DcDirective> getDcs() {
		List<DcDirective> dcs = new ArrayList<DcDirective>();

		for(Instruction i : instructions) {
			if(i instanceof DcDirective)
				dcs.add((DcDirective) i);
		}

		return dcs;
	}

	private void resetCursors() {
		memoryCursor = 0;
		lineCursor = 0;
	}

	/**
	 * An org directive places the cursor itself. Every other instruction advances it by a quarter
	 * of its machine code length, so a 16-character code moves it 4; an invalid one, with no code,
	 * does not move it.
	 */
	private void moveCursorsToNext(Instruction instruction) {
		//directive will set cursor to its own address
		if(instruction instanceof OrgDirective)
			((OrgDirective) instruction).perform(this, architecture);
		else if(instruction.getMachineCode() != null)
			memoryCursor += instruction.getMachineCode().length() >> 2;
		// Advances for every instruction, so lineCursor always equals the list index of the next
		// instruction.
		lineCursor++;
	}

	private void prepareForParsing() {
		instructions.clear();
		// Each parse starts from a fresh architecture and an empty error log, but the symbol table
		// is cleared only by the write and reset paths.
		architecture.initialise();
		errorMessage.delete(0, errorMessage.length());
	}

	public void parse(String text) {
		prepareForParsing();

		try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
			for(String line = reader.readLine(); line != null; line = reader.readLine()) {
				Instruction instr = instructionManager.craft(line);
				// An instruction is added before it is validated. Any exception ends the loop,
				// keeps the lines read so far and is only printed.
				instructions.add(instr);
				instr.validate();
			}
			print();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void print() {
		for(Instruction i : instructions) {
			System.out.println(i.getName());	
			for(Parameter parameter : i.getParams()) {
				System.out.println("\t" + parameter.getClass().toString());
			}
		}
		System.out.println("------------------------------");
	}

	public boolean writeToFile(File outputFile) throws Exception {
		prepareForWriting();

		// Errors from directives or label resolution stop the write before memory or the file is
		// touched.
		if(errorMessage.length() > 0) {
			errorMessage.append("Build unsuccessful");
			return false;
		}
		writeToMemory();

		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			writer.append(" 0 \r\n"); //leading line before the memory dump
			writer.append(memory.getData().toString());

			architecture.writeToFile(writer);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void resetArchitecture() {
		architecture.initialise();
		symbolTable.clear();
		// Replays directives over a fresh architecture and empty symbol table, but does not
		// resolve labels.
		performDirectives();
	}

	private void prepareForWriting() {
		errorMessage.delete(0, errorMessage.length());

		architecture.initialise();
		symbolTable.clear();
		performDirectives();
		// performDirectives walks the whole list first, so any symbol a directive records exists
		// before labels are looked up. This lets a label be used above the line that defines it.
		findErrorsAndInjectLabels();
	}

	private void performDirectives() {
		resetCursors();

		for(Instruction i : instructions) {
			if(i instanceof Directive) {
				((Directive) i).perform(this, architecture);
			}
			// The cursor moves after every instruction, so each directive sees the address of its
			// own line.
			moveCursorsToNext(i);
		}
	}

	private void findErrorsAndInjectLabels() {
		resetCursors();

		while(lineCursor < instructions.size()) { //lineCursor updated in moveCursorsToNext(...)
			Instruction instruction = instructions.get(lineCursor);
			int lineNumber = lineCursor + 1;

			// An invalid line advances only lineCursor, which matches moveCursorsToNext leaving
			// memoryCursor unmoved when there is no machine code.
			if(instruction.getMachineCode() == null) {
				errorMessage.append("Instruction at line " + lineNumber + " is not valid\n");
				lineCursor++;
				continue;
			}
			// The cursor moves before offsets are computed, so they count from the next
			// instruction: at 20, length 4, cursor 24, a label at 12 gives -12.
			moveCursorsToNext(instruction);

			for(Parameter parameter : instruction.getParams()) {
				if(parameter instanceof LabelParameter) {
					String name = ((LabelParameter)parameter).getName();
					Integer address = symbolTable.find(name);
					if(address == null) {
						errorMessage.append("Label '" + name + "' at line " + lineNumber + " is not defined\n");
						// Skips only this parameter, so one undefined label does not hide errors
						// in the others.
						continue;
					}
					int difference = address - memoryCursor;
					if(MinJump <= difference && difference <= MaxJump) {
						parameter.set(difference);
					} else {
						errorMessage.append("Label '" + name + "' at line " + lineNumber + " is too far\n");
					}
				}				
			}
		}
	}

	private void writeToMemory() throws Exception {
		resetCursors();

		for(Instruction i : instructions) {
			// Reached only when no errors were recorded, so every instruction here has machine
			// code.
			memory.set(this.memoryCursor, i.getMachineCode());
			moveCursorsToNext(i);
		}
	}

	public Emulator emulate(int entryPoint) throws Exception {
		HashMap<Integer, Integer> addressToLineMap = new HashMap<Integer, Integer>();
		HashMap<Instruction, Integer> instructionToAddressMap = new HashMap<Instruction, Integer>();
		initialiseMapsForEmulator(addressToLineMap, instructionToAddressMap);

		List<Boolean> breakpoints = new ArrayList<Boolean>();
		for(int i = 0; i < instructions.size(); i++) {
			// One breakpoint flag per instruction, all off, indexed like the instruction list.
			breakpoints.add(false);
		}

		return new Emulator(
				instructions, breakpoints, entryPoint, addressToLineMap, instructionToAddressMap, symbolTable);
	}

	private void initialiseMapsForEmulator(
			HashMap<Integer, Integer> addressToLineMap,
			HashMap<Instruction, Integer> instructionToAddressMap) {
		resetCursors();

		for(int i = 0; i < instructions.size(); i++) {
			// A line that leaves the cursor unmoved shares its address with the next line. The
			// later index then replaces the earlier one in addressToLineMap.
			addressToLineMap.put(memoryCursor, i);
			instructionToAddressMap.put(instructions.get(i), memoryCursor);
			moveCursorsToNext(instructions.get(i));
		}
	}

	public void logDuplicateLabelError(String name) {
		// The reported line comes from lineCursor, so it points at the offending line only while a
		// pass is running.
		errorMessage.append("Duplicate label '" + name + "' at line " + (lineCursor + 1) + "\n");
	}
}
