package rs.ac.bg.student.ba150210.ui.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.emulator.Emulator;
import rs.ac.bg.student.ba150210.ui.Window;
import rs.ac.bg.student.ba150210.ui.editor.markers.DebugMarker;
import rs.ac.bg.student.ba150210.ui.editor.markers.SyntaxMarker;
import rs.ac.bg.student.ba150210.util.UiUtils;

/** Contains an {@link EditorPane}, its filename, and its save file. */
public class Tab extends JScrollPane {
	private static final long	serialVersionUID		= 7407154800276426262L;
	
	/**
	 * These are the return codes of startDebug.
	 */
	public static final int		DebugSuccess			= 0;
	public static final int		DebugFailEntryPoint		= 1;
	public static final int		DebugFailBuild			= 2;
	
	private static final String	FolderException			= "Given path is a folder";
	private static final String	FileSpecException		= "No file specified";
	
	/** The file the editor is currently editing. Null if new and unsaved. */
	private File				file;
	
	/** The text edit pane for editing the contents of the file. */
	private EditorPane			editorPane				= new EditorPane();
	
	/** The Label to display in a tabbed pane's tab component. Name equivalent to the edited file. */
	private JLabel				tabTitle;
	
	/** The assembler used to debug this specific tab.<br>
	 * Assemblers for each tab are to be used as their own application states. */
	private Assembler			assembler				= new Assembler();
	
	private SyntaxMarker		syntaxMarker;
	private DebugMarker			debugMarker;
	
	/** The emulator of the assembled result. */
	private Emulator			emulator				= null;
	
	// GETTERS ================================================================================================================================
	
	public EditorPane getEditorPane() {
		return editorPane;
	}
	
	public String getFileName() {
		return file.getName();
	}
	
	public JLabel getTabTitle() {
		return tabTitle;
	}
	
	public Emulator getEmulator() {
		return emulator;
	}
	
	public Assembler getAssembler() {
		return assembler;
	}
	
	// APPLICATION STATE ================================================================================================================================
	
	/** Construct a tab with a backing displayed file, into which the contents are loaded.
	 * 
	 * @param file the {@link File} to read in and display */
	public Tab(File file) throws Exception {
		this.file = file;
		tabTitle = new JLabel(buildLabelName(file));
		setViewportView(editorPane);
		
		TextLineNumber lineView = new TextLineNumber(editorPane);
		setRowHeaderView(lineView);
		// The listener registers itself on lineView, so no reference to it is kept.
		new BreakpointListener(this, lineView);
		
		// Loading must come before the SyntaxMarker filter is installed. JTextComponent.read
		// replaces the document, so a filter set earlier would sit on the discarded document.
		load();
		
		syntaxMarker = new SyntaxMarker(this);
		editorPane.getAbstractDocument().setDocumentFilter(syntaxMarker);
		debugMarker = new DebugMarker(this);
	}
	
	/** Add a file to the application. Opens or creates a tab in the application for the {@link File}.
	 * 
	 * @param tabbedPane a reference to the region to put the tab in
	 * @param file the new file to open */
	public static void put(JTabbedPane tabbedPane, File file) throws Exception {
		// create new tab
		Tab newTab = new Tab(file);
		tabbedPane.add(newTab.tabTitle.getText(), newTab);
		
		// draw recreated tab component
		JPanel tabPanel = new JPanel(new GridBagLayout());
		tabPanel.setOpaque(false);
		// The close action only removes the component. Nothing is saved and debugging is not
		// stopped.
		JButton closeButton = UiUtils.craftButton("close", "Close", 1.5f, e -> tabbedPane.remove(newTab));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		tabPanel.add(newTab.tabTitle, gbc);
		gbc.gridx = 1;
		gbc.weightx = 0.0;
		tabPanel.add(closeButton, gbc);
		
		tabbedPane.setSelectedComponent(newTab);
		// The tab is selected first so that getSelectedIndex gives its index for
		// setTabComponentAt.
		tabbedPane.setTabComponentAt(tabbedPane.getSelectedIndex(), tabPanel);
	}
	
	/** Whether or not the editor has a defined file location.
	 * 
	 * @return true if a file is defined */
	public boolean hasFile() {
		if (file != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Save the contents under a new name.
	 * 
	 * @param file the {@link File} to save to */
	public void saveAs(File file) throws Exception {
		this.file = file;
		this.tabTitle.setText(buildLabelName(file));
		save();
	}
	
	/** Save the contents of this {@link Tab} to its file.<br>
	 * If no file is defined, the result is an exception.
	 * 
	 * @throws Exception when no file is defined, when trying to save to a folder or when writing fails */
	public void save() throws Exception {
		// Both a missing file and a directory raise an exception before anything is created or
		// written.
		if (file == null)
			throw new Exception(FileSpecException);
		if (file.isDirectory())
			throw new Exception(FolderException);
		// This has no effect when the file already exists. FileWriter truncates the file anyway.
		file.createNewFile();
		try {
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
				editorPane.write(writer);
			}
		} catch (IOException e) {
			// Write errors are printed and passed on, so build stops before it assembles.
			e.printStackTrace();
			throw e;
		}
	}
	
	/** Assemble the text displayed in the current instance to a file and storing output in the {@link #assembler}.
	 * 
	 * @return {@link StringBuilder} with the build error, or a success message if it was successful
	 * @see #save()
	 * @see {@link Assembler} */
	public StringBuilder build() throws Exception {
		// A tab without a file fails here with an exception, before any build file is created.
		save();
		File buildFile = createBuildFile();
		if (assembler.writeToFile(buildFile))
			return new StringBuilder("Build successful");
		return assembler.getErrorMessage();
	}
	
	/** Load the contents of the {@link #file} into the {@link EditorPane}. */
	private void load() throws Exception {
		// A tab without a file, or a path that does not exist yet, starts with an empty editor.
		// The file is created on the first save.
		if (file == null) {
			return;
		}
		
		if (file.isDirectory()) {
			throw new Exception(FolderException);
		}
		
		if (file.isFile()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(file));) {
				editorPane.read(reader, null);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	// DEBUG ================================================================================================================================
	
	/** Start debugging the current {@link Tab}'s assembly output. */
	public int startDebug(int entryPoint) throws Exception {
		// The checks run in order: a missing entry point (-1), then an unbuilt assembler, then an
		// entry line past the last line.
		if (entryPoint == Window.InvalidChoice)
			return DebugFailEntryPoint;
		if (!assembler.isBuilt()) { // require built assembler
			return DebugFailBuild;
		}
		if (entryPoint > assembler.getInstructions().size()) {
			return DebugFailEntryPoint;
		}
		
		emulator = assembler.emulate(entryPoint);
		// Syntax coloring is turned off before the debug markers take over the editor.
		syntaxMarker.turnOff();
		debugMarker.turnOn(emulator.getBreakpoints());
		markCurrentLine();
		return DebugSuccess;
	}
	
	/** Stop debugging the current {@link Tab}'s assembler emulation. */
	public void stopDebug() {
		if (emulator == null) {
			return;
		}
		
		emulator.abruptStop();
		
		// The cursor line is unmarked while the emulator still exists, because demarkCurrentLine
		// needs its cursor.
		demarkCurrentLine();
		debugMarker.turnOff();
		syntaxMarker.turnOn();
		
		// A null emulator means no debugging is running. toggleBreakpoint and the mark methods
		// check this.
		emulator = null;
	}
	
	/** Reset the fields of the modeled architecture to their initial values. */
	public void resetDebug() {
		// The architecture is reset even when no emulator exists.
		assembler.resetArchitecture();
		
		if (emulator != null) {
			// The old cursor line is unmarked before reset moves the cursor, otherwise its
			// coloring would stay.
			demarkCurrentLine();
			emulator.reset();
			markCurrentLine();
		}
	}
	
	/** Add the execution cursor coloring to the current instruction's line. */
	public void markCurrentLine() {
		if (emulator != null) {
			debugMarker.markCurrentLine(emulator.getCursor());
		}
	}
	
	/** Remove the execution cursor coloring from the current instruction's line. */
	public void demarkCurrentLine() {
		if (emulator != null) {
			debugMarker.demarkCurrentLine(emulator.getCursor());
		}
	}
	
	/** Set or unset a breakpoint at the instruction at line location & propagate changes to {@link #emulator}.
	 * 
	 * @param location the location to set or unset the breakpoint at */
	public void toggleBreakpoint(int location) {
		if (emulator == null) {
			return;
		}
		boolean isValidLine = emulator.toggleBreakpoint(location);
		if (isValidLine) {
			// The marker is updated only when the emulator accepted the line as a breakpoint
			// location.
			debugMarker.updateBreakpoint(location);
		}
	}
	
	private String buildLabelName(File file) {
		// Pads the name for the tab label, for example " prog.asm  ". Without a file the label is
		// " new  ".
		return new StringBuilder(" ").append(file != null ? file.getName() : "new").append("  ").toString();
	}
	
	/** Create the ECS File to be output when building the {@link Assembler} of the current {@link Tab} instance.
	 * 
	 * @return the created {@link File}
	 * @throws IOException when the file was not created */
	private File createBuildFile() throws IOException {
		// Replaces the last extension with .ecs, so "/p/prog.asm" becomes "/p/prog.ecs". A name
		// without a dot just gets ".ecs" appended, even in a folder such as "/p.d/prog".
		File buildFile = new File(file.getAbsolutePath().replaceFirst("[.][^./\\\\]+$", "") + ".ecs");
		buildFile.createNewFile();
		return buildFile;
	}
	
}
