package rs.ac.bg.student.ba150210.assembler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.ac.bg.student.ba150210.Programs.TEMPLATE_START;
import static rs.ac.bg.student.ba150210.Programs.assemble;
import static rs.ac.bg.student.ba150210.Programs.ecs;

import java.util.List;

import org.junit.jupiter.api.Test;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.memory.Memory;

class AssemblerTest {
	/**
	 * These template lines hold pc, sp and psw as 16-bit binary strings. For an org x.100 program,
	 * pc and sp both read 0000000100000000, which is 0x0100.
	 */
	private static final int PC_LINE = TEMPLATE_START + 303;
	private static final int SP_LINE = TEMPLATE_START + 304;
	private static final int PSW_LINE = TEMPLATE_START + 322;

	/**
	 * The shared memory that assembly fills. A test reads it only after its own assemble call.
	 */
	private final Memory memory = Architecture.getInstance().getMemory();

	@Test
	void assembleWritesMemoryDumpAndCpuStateIntoTheTemplate() throws Exception {
		List<String> lines = ecs("org x.100\nldimm x.5, r1\nhalt\n");

		assertEquals(" 0 ", lines.get(0));
		assertEquals("#1024/0F3010005FFFE#1012/0", lines.get(1));
		assertEquals("0000000100000000", lines.get(PC_LINE));
		assertEquals("0000000100000000", lines.get(SP_LINE));
		assertEquals("1010000000000000", lines.get(PSW_LINE));
		assertEquals(TEMPLATE_START + 1250, lines.size());
	}

	@Test
	void invalidLineIsReportedAndFailsTheBuild() throws Exception {
		String errors = assemble("org x.100\nadd r1\nhalt\n", false).getErrorMessage().toString();

		assertTrue(errors.contains("Instruction at line 2 is not valid\n"), errors);
		assertTrue(errors.endsWith("Build unsuccessful"), errors);
	}

	@Test
	void labelledInstructionResolvesItsOwnLabel() throws Exception {
		Assembler assembler = assemble("org x.100\nldimm x.2, r1\nloop: dec r1\nback: bneq loop\nhalt\n", true);
		assertEquals("01fe", assembler.getInstructions().get(3).getMachineCode());

		String errors = assemble("x: jmp nowhere\n", false).getErrorMessage().toString();
		assertTrue(errors.contains("Label 'nowhere' at line 1 is not defined\n"), errors);
	}

	@Test
	void codePlacedFromAddress8000Up() throws Exception {
		assemble("org x.8000\nhalt\n", true);

		// Memory holds words as hex strings. FFFE is the word halt assembles to, as at 0x201 in
		// the next test.
		assertEquals("FFFE", memory.get(0x8000));
	}

	@Test
	void twoWordInstructionCrossesBlockBoundary() throws Exception {
		// org x.1ff puts the first word of the two-word ldimm at 0x1ff and its immediate x.5 at
		// 0x200, across the boundary. halt follows at 0x201.
		assemble("org x.1ff\nldimm x.5, r1\nhalt\n", true);

		assertEquals("F301", memory.get(0x1ff));
		assertEquals("0005", memory.get(0x200));
		assertEquals("FFFE", memory.get(0x201));
	}

	@Test
	void upperCaseRegisterNamesInDirectives() throws Exception {
		Architecture architecture = Architecture.getInstance();
		// The source spells the register names with upper-case letters, yet they are found below
		// by lower-case names. kpreg 1.1 lands on getKp(0, 0) and dmareg 1 on getDma(0), so the
		// directives count from 1 and the getters from 0.
		assemble("reg rA, x.5\nkpreg 1.1, rA, x.6\ndmareg 1, rB, x.7\n", true);

		assertEquals(5, architecture.getCpu().getRegister("ra").getValue());
		assertEquals(6, architecture.getKp(0, 0).getRegister("ra").getValue());
		assertEquals(7, architecture.getDma(0).getRegister("rb").getValue());
	}

	@Test
	void exhaustedKpAndDmaReportTheSourceLine() throws Exception {
		String kp = assemble("org x.100\n" + "onkp false, x.1, x.1\n".repeat(5), false).getErrorMessage().toString();
		assertEquals("All KPs in the set already activated at line 6\nBuild unsuccessful", kp);

		String dma = assemble("org x.100\n" + "ondma x.1, x.1\n".repeat(5), false).getErrorMessage().toString();
		assertEquals("All DMAs already activated at line 6\nBuild unsuccessful", dma);
	}

	@Test
	void memaccessIsWrittenOnTemplateLineZeroAndReset() throws Exception {
		assertEquals(" 7 ", ecs("memaccess x.7\n").get(TEMPLATE_START));
		assertEquals(" 0 ", ecs("halt\n").get(TEMPLATE_START));
	}
}
