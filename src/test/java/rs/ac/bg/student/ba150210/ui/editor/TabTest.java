/*
 * Drives Tab on the event thread through Programs.onEdt. The tests cover opening and saving files,
 * writing the .ecs file, starting and resetting debugging, and setting a breakpoint by pressing
 * the line number column. Each test gets its own temporary folder. Registers are read from the
 * shared Architecture after the event-thread work has returned.
 */
package rs.ac.bg.student.ba150210.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static rs.ac.bg.student.ba150210.Programs.assembledTab;
import static rs.ac.bg.student.ba150210.Programs.cont;
import static rs.ac.bg.student.ba150210.Programs.onEdt;
import static rs.ac.bg.student.ba150210.Programs.reg;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabTest {
	@TempDir
	Path dir;

	@Test
	void openedFileIsShownAndSaveAsWritesTheEditedText() throws Exception {
		Path source = Files.writeString(dir.resolve("p.asm"), "halt\n");
		File copy = dir.resolve("copy.asm").toFile();
		onEdt(() -> {
			Tab tab = new Tab(source.toFile());
			assertEquals("halt\n", tab.getEditorPane().getText());
			tab.getEditorPane().getDocument().insertString(0, "nop\n", null);
			// saveAs writes the edited text to the new file and leaves the opened file as it was,
			// as the two reads below show.
			tab.saveAs(copy);
		});

		assertEquals("nop\nhalt\n", Files.readString(copy.toPath()));
		assertEquals("halt\n", Files.readString(source));
	}

	@Test
	void assembleWithoutFileOrOnFolderSaysWhy() throws Exception {
		onEdt(() -> {
			Tab tab = new Tab(null);
			// Both failures are thrown exceptions whose messages carry the reason, rather than
			// return codes.
			assertEquals("No file specified", assertThrows(Exception.class, tab::build).getMessage());
			assertEquals("Given path is a folder", assertThrows(Exception.class, () -> tab.saveAs(dir.toFile())).getMessage());
		});
	}

	@Test
	void assembleWritesEcsBesideAsmAndGutterClickSetsBreakpoint() throws Exception {
		Tab tab = assembledTab(dir, "org x.100\nldimm x.1, r1\nldimm x.2, r2\nhalt\n");
		onEdt(() -> {
			assertTrue(Files.exists(dir.resolve("p.ecs")));
			// -2 starts debugging from pc, as Programs.run does.
			assertEquals(Tab.DebugSuccess, tab.startDebug(-2));

			// lay the tab out by hand, as a shown window would
			tab.setSize(600, 400);
			// The editor has no size until it is laid out, and the line column paints nothing
			// before then. Without these calls, modelToView2D would give the press no place to aim
			// at.
			tab.doLayout();
			tab.getViewport().doLayout();
			tab.getRowHeader().doLayout();
			EditorPane editor = tab.getEditorPane();
			TextLineNumber lineView = (TextLineNumber) tab.getRowHeader().getView();
			int y = (int) editor.modelToView2D(editor.getLineStart(2)).getCenterY();
			MouseEvent press = new MouseEvent(lineView, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, false);
			for (MouseListener listener : lineView.getMouseListeners())
				listener.mousePressed(press);

			assertEquals(List.of(false, false, true, false), tab.getEmulator().getBreakpoints());
		});
	}

	@Test
	void resetAfterHaltRunsTheWholeProgramAgain() throws Exception {
		// the blank last line makes the run end with an abrupt stop as well as the halt
		Tab tab = assembledTab(dir, "org x.100\nldimm x.5, r1\ninc r2\nhalt\n\n");
		onEdt(() -> {
			assertEquals(Tab.DebugSuccess, tab.startDebug(-2));
			cont(tab.getEmulator());
			// After reset the second cont must run from the start. r2 ends at 1, not 2, so the
			// rerun begins with inc not yet applied.
			tab.resetDebug();
			cont(tab.getEmulator());
		});

		assertTrue(tab.getEmulator().isHaltReached());
		assertEquals(5, reg("r1"));
		assertEquals(1, reg("r2"));
	}

	@Test
	void lastLineCanBeTheEntryLine() throws Exception {
		Tab tab = assembledTab(dir, "org x.100\nldimm x.1, r1\nhalt\n");
		onEdt(() -> {
			// The source has three lines. Entry 3 is accepted and sets pc to 0x102, the address of
			// halt after the two-word ldimm at 0x100; entry 4 is refused.
			assertEquals(Tab.DebugFailEntryPoint, tab.startDebug(4));
			assertEquals(Tab.DebugSuccess, tab.startDebug(3));
		});

		assertEquals(0x102, reg("pc"));
	}

	@Test
	void assembleWritesEcsBesideAFileWithoutExtensionInADottedFolder() throws Exception {
		// The folder name has a dot and the file has no extension. The .ecs name must be the file
		// name plus .ecs, not cut at the folder's dot.
		Path folder = Files.createDirectories(dir.resolve("a.b"));
		Path source = Files.writeString(folder.resolve("prog"), "halt\n");
		onEdt(() -> assertEquals("Build successful", new Tab(source.toFile()).build().toString()));

		assertTrue(Files.exists(folder.resolve("prog.ecs")));
	}

	@Test
	void saveFailsWhenTheWriteFails() throws Exception {
		// Writes to /dev/full fail because the device reports no space left, so save must throw
		// IOException. The test is skipped where the device does not exist.
		File full = new File("/dev/full");
		assumeTrue(full.exists());
		onEdt(() -> {
			Tab tab = new Tab(full);
			tab.getEditorPane().setText("halt\n");
			assertThrows(IOException.class, tab::save);
		});
	}
}
