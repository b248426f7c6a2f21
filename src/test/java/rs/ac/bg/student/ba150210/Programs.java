package rs.ac.bg.student.ba150210;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.ui.editor.Tab;
import rs.ac.bg.student.ba150210.util.ShortOps;

/** Takes source text through the program's own assembler and emulator, as Assemble and Debug do. */
public final class Programs {
	/** The .ecs line of template line 0: after the " 0 " line and 128 memory lines. */
	public static final int TEMPLATE_START = 129;

	private Programs() {}

	/** Assembles the source into an .ecs file and returns the assembler; the build must succeed or fail as expected. */
	public static Assembler assemble(String source, boolean expectBuilt) throws Exception {
		return assemble(source, expectBuilt, tempEcs());
	}

	/** The lines of the .ecs file that Assemble writes for the source. */
	public static List<String> ecs(String source) throws Exception {
		File ecs = tempEcs();
		assemble(source, true, ecs);
		return Files.readAllLines(ecs.toPath());
	}

	private static Assembler assemble(String source, boolean expectBuilt, File ecs) throws Exception {
		Assembler assembler = new Assembler();
		assembler.parse(source);
		assertEquals(expectBuilt, assembler.writeToFile(ecs), assembler.getErrorMessage().toString());
		return assembler;
	}

	private static File tempEcs() throws IOException {
		File ecs = File.createTempFile("prog", ".ecs");
		ecs.deleteOnExit();
		return ecs;
	}

	/** Saves the source as p.asm in the folder, opens it in a new tab and assembles it, as Open and Assemble do. */
	public static Tab assembledTab(Path dir, String source) throws Exception {
		Path file = Files.writeString(dir.resolve("p.asm"), source);
		Tab[] opened = new Tab[1];
		onEdt(() -> opened[0] = new Tab(file.toFile()));
		onEdt(() -> assertEquals("Build successful", opened[0].build().toString()));
		return opened[0];
	}

	/** Steps the emulator once and waits until the step is done. */
	public static void step(Emulator emulator) throws InterruptedException {
		synchronized (emulator) {
			emulator.step();
			awaitDone(emulator);
		}
	}

	/** Continues the emulator and waits until it stops. */
	public static void cont(Emulator emulator) throws InterruptedException {
		synchronized (emulator) {
			emulator.cont();
			awaitDone(emulator);
		}
	}

	/** A worker that throws never says it is done, so the wait is bounded. */
	private static void awaitDone(Emulator emulator) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!emulator.getIsDone()) {
			assertTrue(System.currentTimeMillis() < deadline, "the emulator did not finish");
			emulator.wait(500);
		}
	}

	/** Debugs the source from pc and steps it to halt. */
	public static Emulator run(String source) throws Exception {
		Emulator emulator = assemble(source, true).emulate(-2);
		for (int i = 0; i < 1000 && !emulator.isHaltReached(); i++)
			step(emulator);
		assertTrue(emulator.isHaltReached(), "no halt within 1000 steps");
		return emulator;
	}

	/** The value of a CPU register by name. */
	public static int reg(String name) {
		return ShortOps.unsigned(Architecture.getInstance().getCpu().getRegister(name).getValue());
	}

	/** Runs the code on the event thread, where the editor's own parsing runs too, and waits for it. */
	public static void onEdt(ThrowingRunnable code) throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				code.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		// the syntax marker parses in a later event
		SwingUtilities.invokeAndWait(() -> {});
		if (thrown[0] != null)
			throw thrown[0];
	}

	/** Code for onEdt, which may throw. */
	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
