/*
 * Runs small programs through the assembler and emulator, then checks registers, psw flags, memory
 * and the debugger cursor. Most tests use Programs.run, which steps from pc to halt. The branch
 * tests put ldimm x.1, r3 at label t, so r3 equal to 1 shows the branch was taken, and nzcv reads
 * the four condition bits of psw. Registers are read from the shared Architecture, so each check
 * follows its own run directly.
 */
package rs.ac.bg.student.ba150210.emulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rs.ac.bg.student.ba150210.Programs.assemble;
import static rs.ac.bg.student.ba150210.Programs.cont;
import static rs.ac.bg.student.ba150210.Programs.reg;
import static rs.ac.bg.student.ba150210.Programs.run;
import static rs.ac.bg.student.ba150210.Programs.step;

import org.junit.jupiter.api.Test;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;

class EmulatorTest {
	/**
	 * The branch target sets r3 to 1 and halts. The line after the branch is a halt, so t is
	 * reached only by taking the branch.
	 */
	private static final String JUMPED = "t: ldimm x.1, r3\nhalt\n";

	/** Whether the branch after the first lines is taken: r3 is set only at its target. */
	private static boolean jumps(String lines, String branch) throws Exception {
		run("org x.100\n" + lines + branch + " t\nhalt\n" + JUMPED);
		return reg("r3") == 1;
	}

	private static boolean cmpJumps(int a, int b, String branch) throws Exception {
		// Loads a into r1 and b into r2, formatted as hex by %x, and then compares them. The
		// branch therefore decides on a against b, e.g. 5 and 3 give ldimm x.5 and ldimm x.3.
		return jumps(String.format("ldimm x.%x, r1\nldimm x.%x, r2\ncmp r1, r2\n", a, b), branch);
	}

	/** The N, Z, C and V bits of psw after the program, as a string such as "0110". */
	private static String nzcv(String lines) throws Exception {
		run("org x.100\n" + lines + "halt\n");
		Register psw = Architecture.getInstance().getCpu().getRegister("psw");
		// The leading empty string turns the + chain into text, so the four bits join in N, Z, C,
		// V order, e.g. "0110".
		return "" + psw.getBit(Cpu.N) + psw.getBit(Cpu.Z) + psw.getBit(Cpu.C) + psw.getBit(Cpu.V);
	}

	@Test
	void resultsSetNAndZWhereTheBranchesReadThem() throws Exception {
		assertTrue(jumps("ldimm x.0, r1\n", "beql"));
		assertTrue(jumps("ldimm x.8000, r1\n", "bneg"));
		assertFalse(jumps("ldimm x.8000, r1\n", "beql"));
		// 8 and 1 share no bits, so the and gives zero and sets Z for beql.
		assertTrue(jumps("ldimm x.8, r1\nldimm x.1, r2\nand r1, r1, r2\n", "beql"));
		// Rotating 1 right moves its only bit to bit 15, so the result is negative and bneg jumps.
		assertTrue(jumps("ldimm x.1, r1\nror r1\n", "bneg"));
	}

	@Test
	void decLoopStopsAtZero() throws Exception {
		// r1 counts 3, 2, 1, 0 and r2 gets one inc per pass. Three passes leave r1 at 0 and r2 at
		// 3.
		Emulator emulator = run("org x.100\nldimm x.3, r1\nclr r2\nloop: inc r2\ndec r1\nbneq loop\nhalt\n");

		assertTrue(emulator.isHaltReached());
		assertEquals(0, reg("r1"));
		assertEquals(3, reg("r2"));
	}

	@Test
	void cmpSetsFlagsForSignedAndUnsignedBranches() throws Exception {
		String[] branches = {"bgrt", "bgre", "bgrtu", "bgreu", "bneq", "blss", "bleq", "blssu", "blequ", "beql"};
		for (String branch : branches) {
			// With equal operands only beql and the or-equal branches jump: startsWith("bgre")
			// covers bgre and bgreu, and startsWith("bleq") covers bleq and blequ.
			boolean equal = branch.equals("beql") || branch.startsWith("bgre") || branch.startsWith("bleq");
			assertEquals(branch.startsWith("bg") || branch.equals("bneq"), cmpJumps(5, 3, branch), "5 vs 3: " + branch);
			assertEquals(branch.startsWith("bl") || branch.equals("bneq"), cmpJumps(3, 5, branch), "3 vs 5: " + branch);
			assertEquals(equal, cmpJumps(4, 4, branch), "4 vs 4: " + branch);
		}
		// 0xffff is -1 signed but 65535 unsigned. So against 1 it is lower for blss and higher for
		// bgrtu, which checks that cmp sets both kinds of flags.
		assertTrue(cmpJumps(0xffff, 1, "blss"));
		assertTrue(cmpJumps(0xffff, 1, "bgrtu"));
	}

	@Test
	void addAndSubSetCarryAndOverflow() throws Exception {
		String add = "ldimm x.%s, r1\nldimm x.%s, r2\nadd r3, r1, r2\n";
		// ffff + 1 wraps to 0 with a carry out, so Z and C are set and r3 is 0.
		assertEquals("0110", nzcv(String.format(add, "ffff", "1")));
		assertEquals(0, reg("r3"));
		// 7fff + 1 gives 8000, a positive sum turned negative: N and V are set.
		assertEquals("1001", nzcv(String.format(add, "7fff", "1")));
		// 8000 + 8000 wraps to 0 with both a carry and a signed overflow: Z, C and V are set.
		assertEquals("0111", nzcv(String.format(add, "8000", "8000")));
		// 3 - 5 gives fffe with C set. Subtraction sets C when it borrows, as it does for 0 - 8000
		// and for dec of 0 below.
		assertEquals("1010", nzcv("ldimm x.3, r1\nldimm x.5, r2\nsub r3, r1, r2\n"));
		assertEquals(0xfffe, reg("r3"));
		assertEquals("1011", nzcv("ldimm x.0, r1\nldimm x.8000, r2\nsub r3, r1, r2\n"));
		assertEquals("1010", nzcv("clr r1\ndec r1\n"));
	}

	@Test
	void jsrReturnsToTheNextInstruction() throws Exception {
		run("org x.100\njsr sub\nldimm x.7, r2\nhalt\nsub: ldimm x.1, r1\nrts\n");

		assertEquals(1, reg("r1"));
		assertEquals(7, reg("r2"));
		// sp ends at 0x100, the value it has for an org x.100 program, so rts took back what jsr
		// pushed.
		assertEquals(0x100, reg("sp"));
	}

	@Test
	void intThroughHighIvtpReturnsToTheNextInstruction() throws Exception {
		// The dc puts 0x200 at 0x8003 and ivtp is 0x8000. int x.3 therefore reads entry 3 of the
		// table there and enters the handler at x.200.
		run("dc x.200, x.8003\nreg ivtp, x.8000\norg x.100\nint x.3\nldimm x.7, r2\nhalt\n"
				+ "org x.200\nldimm x.1, r1\nrti\n");

		assertEquals(1, reg("r1"));
		assertEquals(7, reg("r2"));
		assertEquals(0x100, reg("sp"));
	}

	@Test
	void ldridLoadsFromOffsetAddress() throws Exception {
		// r1 + 2 is 0x202, the word the dc set to 0x1234.
		run("dc x.1234, x.202\norg x.100\nldimm x.200, r1\nldrid [r1] x.2, r2\nhalt\n");

		assertEquals(0x1234, reg("r2"));
		assertEquals(0x1234, Architecture.getInstance().getMemory().getNum(0x202));
	}

	@Test
	void continueRunsOnFromABreakpoint() throws Exception {
		Emulator emulator = assemble("org x.100\nldimm x.1, r1\nldimm x.2, r2\nldimm x.3, r3\nhalt\n", true).emulate(-2);
		emulator.toggleBreakpoint(2);
		emulator.toggleBreakpoint(3);

		cont(emulator);
		assertEquals(2, emulator.getCursor());
		cont(emulator);
		assertEquals(3, emulator.getCursor());
		assertEquals(2, reg("r2"));
		assertEquals(0, reg("r3"));
		step(emulator);
		cont(emulator);
		assertTrue(emulator.isHaltReached());
		assertEquals(3, reg("r3"));
	}

	@Test
	void runPastTheLastLineEndsEveryWait() throws Exception {
		// The program has no halt and ends after inc, so the first cont runs off the last line.
		Emulator emulator = assemble("org x.100\nldimm x.1, r1\ninc r1\n", true).emulate(-2);

		cont(emulator);
		assertEquals(2, reg("r1"));
		// nothing is left to run, yet each call must still say it is done
		cont(emulator);
		// step, like cont, must report done when nothing is left. awaitDone fails the test after
		// five seconds otherwise.
		step(emulator);
	}
}
