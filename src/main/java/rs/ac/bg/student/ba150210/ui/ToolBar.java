/*
 * Toolbar whose buttons act on the window's selected editor tab: creating, opening and saving
 * files, assembling, and driving the emulator through a debug session. Every action catches its
 * exception and writes the message to the window's output log. Two modes, edit and debug, toggle
 * which buttons are visible and tell the window to deactivate or activate its debug pane.
 * Debugging starts only after a successful build and an accepted entry line. Continue and Step
 * start the emulator and then let a background worker wait for it, refresh the debug view, and
 * either mark the stopped line or end the session at halt.
 */
package rs.ac.bg.student.ba150210.ui;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rs.ac.bg.student.ba150210.ui.editor.Tab;
import rs.ac.bg.student.ba150210.util.UiUtils;

public class ToolBar extends JToolBar {

	private static final long serialVersionUID = 1097241109779232155L;

	private Window window;

	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton saveAsButton;
	private JButton buildButton;
	private JButton debugButton;
	private JButton continueButton;
	private JButton stepButton;
	private JButton resetDebugButton;
	private JButton stopDebugButton;
	private JButton helpButton;

	public ToolBar(Window window) {
		this.window = window;
		
		initButtons();
	}
	
	private JTabbedPane mainPane() {
		return window.getMainPane();
	}

	/**
	 * Casts the selected component, so every tab in the main pane must be a Tab.
	 */
	private Tab getCurrentTab() {
		return (Tab) window.getMainPane().getSelectedComponent();
	}
	
	private void initButtons() {
		
		newButton = UiUtils.craftButton("new", "New file", ev -> {
			try {
				// A null file makes a new, untitled tab.
				Tab.put(mainPane(), null);
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		openButton = UiUtils.craftButton("open", "Open file", ev -> {
			try {
				File file = window.chooseOpenFile();
				
				// A null file means the dialog was cancelled, so nothing is opened.
				if (file == null)
					return;
				
				Tab.put(mainPane(), file);
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		saveButton = UiUtils.craftButton("save", "Save", ev -> {
			try {
				Tab tab = getCurrentTab();
				
				// An untitled tab is routed through the save dialog first, and cancelling that
				// dialog saves nothing.
				if (tab.hasFile()) {
					tab.save();
				}
				else {
					File file = window.chooseSaveFile();
					
					if (file != null)
						tab.saveAs(file);
				}
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		saveAsButton = UiUtils.craftButton("save-as", "Save as", ev -> {
			try {
				File file = window.chooseSaveFile();
				
				if (file == null)
					return;
				
				getCurrentTab().saveAs(file);
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		buildButton = UiUtils.craftButton("build", "Assemble", ev -> {
			try {
				// The build message is logged whether or not assembly succeeded, so errors reach
				// the output pane.
				StringBuilder message = getCurrentTab().build();
				window.log(message.toString());
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		debugButton = UiUtils.craftButton("debug", "Debug", ev -> {
			try {
				Tab tab = getCurrentTab();
				StringBuilder message = tab.build();
				window.log(message.toString());
						
				// Build errors were already logged above, so a failed build just ends here without
				// entering debug mode.
				if (!tab.getAssembler().isBuilt()) {
					return;
				}
						
				// chooseEntryPoint may return a line number, InvalidChoice (-1) or NO_CHOICE (-2).
				// Only DebugSuccess enters debug mode, DebugFailEntryPoint asks for another line,
				// and any other code does nothing.
				int result = tab.startDebug(window.chooseEntryPoint());
				
				switch (result) {
				case Tab.DebugSuccess:
					window.log("Debugging...");
					switchToDebug();
					break;
				case Tab.DebugFailEntryPoint:
					window.log("Choose proper line number.");
					break;
				default:
					break;
				}
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		continueButton = UiUtils.craftButton("continue", "Continue", ev -> {
			try {
				Tab tab = getCurrentTab();
				
				// Removes the old highlight before the emulator runs, because the worker marks the
				// new line only once the emulator stops.
				tab.demarkCurrentLine();
				
				tab.getEmulator().cont();
						
				// Returns at once; the debug pane update and line marking happen later from the
				// worker.
				waitForEmulator(tab);
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		stepButton = UiUtils.craftButton("step", "Step", ev -> {
			try {
				Tab tab = getCurrentTab();
				
				tab.demarkCurrentLine();
				
				tab.getEmulator().step();
						
				waitForEmulator(tab);
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		resetDebugButton = UiUtils.craftButton("reset", "Reset debugging", ev -> {
			try {
				window.log("Debugging reset.");

				// After the reset, switchToDebug re-activates the debug pane for the current tab,
				// and update then refreshes what it shows.
				getCurrentTab().resetDebug();
				
				switchToDebug();
				
				window.getDebugPane().update();
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		stopDebugButton = UiUtils.craftButton("close", "Stop debugging", ev -> {
			try {
				window.log("Stopped debugging.");

				getCurrentTab().stopDebug();
				switchToEdit();
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		helpButton = UiUtils.craftButton("help", "Help", ev -> {
			try {
				new HelpView(window).show();
			}
			catch (Exception e) {
				window.log(e.getMessage());
			}
		});
		
		// Sets the initial edit-mode visibility before the buttons are added. It runs while Window
		// is still building the frame, before its debug pane exists, which is why
		// Window.switchToEdit checks for null.
		switchToEdit();

		addAllButtons();
	}

	/**
	 * Insertion order is the left-to-right order on the bar, so Save as appears before Save.
	 */
	private void addAllButtons() {
		add(newButton);
		add(openButton);
		add(saveAsButton);
		add(saveButton);
		add(buildButton);
		add(debugButton);
		add(continueButton);
		add(stepButton);
		add(resetDebugButton);
		add(stopDebugButton);
		add(helpButton);
	}

	public void switchToEdit() {
		newButton.setVisible(true);
		openButton.setVisible(true);
		saveAsButton.setVisible(true);
		saveButton.setVisible(true);
		buildButton.setVisible(true);
		debugButton.setVisible(true);
		continueButton.setVisible(false);
		stepButton.setVisible(false);
		resetDebugButton.setVisible(false);
		stopDebugButton.setVisible(false);
		
		window.switchToEdit();
	}
	
	public void switchToDebug() {
		newButton.setVisible(false);
		openButton.setVisible(false);
		saveAsButton.setVisible(false);
		saveButton.setVisible(false);
		buildButton.setVisible(false);
		debugButton.setVisible(false);
		continueButton.setVisible(true);
		stepButton.setVisible(true);
		resetDebugButton.setVisible(true);
		stopDebugButton.setVisible(true);

		window.switchToDebug();
	}
	
	/**
	 * Only Continue and Step are hidden, leaving Reset and Stop visible so a halted session can be
	 * restarted or closed.
	 */
	public void switchToDebugFinalization() {
		continueButton.setVisible(false);
		stepButton.setVisible(false);
	}

	/**
	 * Runs on a worker thread because waiting on the emulator would otherwise freeze the event
	 * thread. isDone is checked while holding the emulator's monitor, so the worker waits only if
	 * the emulator has not yet finished, and wait releases that monitor until it is notified. The
	 * returned value is always null and is never read.
	 */
	private void waitForEmulator(Tab tab) {
		new SwingWorker<List<Object>, Void>() {

			@Override
			protected List<Object> doInBackground() throws Exception {
				synchronized (tab.getEmulator()) {
					if (!tab.getEmulator().getIsDone()) {
						try {
							tab.getEmulator().wait();
						} catch (InterruptedException e) {
							
						}
					}

					// The views are updated on the event thread, while the emulator stays locked.
					SwingUtilities.invokeAndWait(() -> {
						window.getDebugPane().update();

						// On halt, the stepping buttons are hidden; otherwise the line where the
						// emulator stopped is highlighted in the tab.
						if (tab.getEmulator().isHaltReached()) {
							window.log("Halt reached. Debugging finished.");
							switchToDebugFinalization();
						}
						else
							tab.markCurrentLine();
					});
				}

				return null;
			}
		}.execute();
	}
}
