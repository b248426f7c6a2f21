/*
 * Main frame of the application. It installs the system look and feel with an enlarged monospaced
 * font and lays out a ten-column grid bag: the toolbar across the top, the tabbed code editor and
 * the output log on the left, and the debug pane on the right. Package-private accessors, file and
 * entry-line dialogs, and log serve the toolbar. Selecting another tab stops debugging in the
 * newly selected tab and returns the toolbar to edit mode. Startup opens one empty tab.
 */
package rs.ac.bg.student.ba150210.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.ui.debugger.DebugPane;
import rs.ac.bg.student.ba150210.ui.editor.Tab;
import rs.ac.bg.student.ba150210.util.UiUtils;

public class Window {

	private JFrame frame;
	private JTabbedPane tabbedPane;
	private JTextPane outputTextPane;
	private DebugPane debugPane;

	JTabbedPane getMainPane() {
		return tabbedPane;
	}

	DebugPane getDebugPane() {
		return debugPane;
	}

	JFrame getFrame() {
		return frame;
	}

	public Tab getCurrentTab() {
		return (Tab) tabbedPane.getSelectedComponent();
	}

	void switchToEdit() {
		// Null while initialize is still running, because the ToolBar constructor calls this
		// before the debug pane is created.
		if (debugPane != null) {
			debugPane.deactivate();
		}
	}

	void switchToDebug() {
		// Binds the debug pane to whichever tab is selected at this moment.
		debugPane.activate(getCurrentTab());
	}

	/**
	 * Replaces every font resource in the UIManager defaults with the given family and style,
	 * scaled by 1.25 and truncated. For example, 12 becomes 15 and 13 becomes 16 (from 16.25).
	 */
	private static void setUiFont(String name, int style) {
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				FontUIResource oldResource = (FontUIResource) value;
				FontUIResource newResource = new FontUIResource(name, style, (int) (oldResource.getSize() * 1.25));
				UIManager.put(key, newResource);
			}
		}
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the event dispatch thread, where Swing components are
		// meant to be created.
		EventQueue.invokeLater(() -> {
			try {
				Window window = new Window();
				window.frame.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Create the application.
	 */
	public Window() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Runs after setLookAndFeel because installing a look and feel replaces the defaults
			// that this rescales.
			setUiFont("Monospaced", Font.PLAIN);
			UiUtils.updateSize();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
			// Only these four exceptions are caught; if one occurs, the frame is still built with
			// whatever look and fonts are in place.
			e.printStackTrace();
		}

		// ----- SET UP APP WINDOW -------------------------

		Dimension screenSize = UiUtils.screenSize();

		frame = new JFrame("SPasm");
		// Places the frame 10% of the screen from the left and 5% from the top, half the screen
		// wide and 80% high. For example, on 1920 by 1080 this gives x 192, y 54 and a size of 960
		// by 864.
		frame.setBounds((int) (screenSize.width * 0.1), (int) (screenSize.height * 0.05),
				(int) (screenSize.width * 0.5), (int) (screenSize.height * 0.8));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(UiUtils.getMainIcon());

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The first seven columns share extra width equally, while columns 7 to 9 of the debug
		// pane have weight 0. Rows 1 to 5, where the editor sits, absorb extra height, while the
		// toolbar row and output rows 6 to 8 do not.
		gridBagLayout.columnWidths = new int[10];
		gridBagLayout.rowHeights = new int[9];
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 0.0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 0.0 };
		frame.getContentPane().setLayout(gridBagLayout);

		// ----- TOOLBAR -----------------------------------

		ToolBar toolBar = new ToolBar(this);
		GridBagConstraints gbc_toolBar = new GridBagConstraints();
		gbc_toolBar.fill = GridBagConstraints.BOTH;
		gbc_toolBar.insets = new Insets(10, 5, 10, 5);
		// Spans all ten columns in row 0.
		gbc_toolBar.gridwidth = 10;
		gbc_toolBar.gridx = 0;
		gbc_toolBar.gridy = 0;
		frame.getContentPane().add(toolBar, gbc_toolBar);

		// ----- FILE EDITOR -------------------------------

		tabbedPane = new JTabbedPane();
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		// Occupies columns 0 to 6 and rows 1 to 5.
		gbc_tabbedPane.gridwidth = 7;
		gbc_tabbedPane.gridheight = 5;
		gbc_tabbedPane.insets = new Insets(10, 10, 10, 10);
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 1;
		frame.getContentPane().add(tabbedPane, gbc_tabbedPane);
		UiUtils.setNiceBorder(tabbedPane, "Code", Color.BLUE);

		tabbedPane.addChangeListener(event -> {
			// The change event already reports the new selection, so this stops debugging in the
			// tab just switched to; null occurs when no tab is selected.
			Tab tab = getCurrentTab();
			if (tab != null)
				tab.stopDebug();

			toolBar.switchToEdit();
		});

		// ----- OUTPUT TEXTBOX ----------------------------

		JScrollPane outputPane = new JScrollPane();
		GridBagConstraints gbc_outputPane = new GridBagConstraints();
		// Occupies columns 0 to 6 and rows 6 to 8, below the editor.
		gbc_outputPane.gridheight = 3;
		gbc_outputPane.gridwidth = 7;
		gbc_outputPane.insets = new Insets(10, 10, 10, 10);
		gbc_outputPane.fill = GridBagConstraints.BOTH;
		gbc_outputPane.gridx = 0;
		gbc_outputPane.gridy = 6;

		outputTextPane = new JTextPane();
		outputTextPane.setEditable(false);

		outputPane.setViewportView(outputTextPane);
		UiUtils.setNiceBorder(outputPane, "Output", Color.GRAY);
		UiUtils.fixSize(outputPane, 1.0, 15.0);

		frame.getContentPane().add(outputPane, gbc_outputPane);

		// ----- DEBUG PANEL -------------------------------

		debugPane = new DebugPane(Architecture.getInstance());
		GridBagConstraints gbc_debugPane = new GridBagConstraints();
		gbc_debugPane.gridheight = 10;
		gbc_debugPane.gridwidth = 3;
		gbc_debugPane.insets = new Insets(10, 0, 10, 10);
		gbc_debugPane.fill = GridBagConstraints.BOTH;
		// Starts at column 7, to the right of the editor and output pane, and spans the three
		// unweighted columns.
		gbc_debugPane.gridx = 7;
		gbc_debugPane.gridy = 1;
		frame.getContentPane().add(debugPane, gbc_debugPane);

		// ------------------------------------------------

		try {
			// The output pane already exists at this point, so a failure to open the first tab can
			// still be logged.
			Tab.put(tabbedPane, null);
		} catch (Exception e) {
			log(e.getMessage());
		}
	}
	
	void log(String message) {
		// Appends by rewriting the whole text, following each message with a separator line.
		outputTextPane.setText(outputTextPane.getText() + message + "\n" +
			"------------------------------------------------------------------------------" + "\n");
	}

	/**
	 * Returns null for cancel or error, and callers treat null as doing nothing.
	 */
	File chooseSaveFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choose file");

		switch (fileChooser.showSaveDialog(frame)) {
		case JFileChooser.APPROVE_OPTION:
			return fileChooser.getSelectedFile();
		default:
			return null;
		}
	}
	
	File chooseOpenFile() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choose file");

		switch (fileChooser.showOpenDialog(frame)) {
		case JFileChooser.APPROVE_OPTION:
			return fileChooser.getSelectedFile();
		default:
			return null;
		}
	}
	
	public static final int InvalidChoice = -1;
	public static final int NO_CHOICE = -2;
	
	/**
	 * Cancel gives null and thus InvalidChoice. A digits-only string such as "12" gives 12. An
	 * empty entry gives NO_CHOICE. Anything else, such as "-3" or "a", gives InvalidChoice. A
	 * digit string beyond the int range makes parseInt throw NumberFormatException, which the
	 * Debug button's handler logs.
	 */
	int chooseEntryPoint() {
		String select = JOptionPane.showInputDialog(frame, "Choose entry line for debugger", "Entry point",
				JOptionPane.INFORMATION_MESSAGE);
		
		if (select == null) {
			return InvalidChoice;
		}
		
		if (select.matches("[0-9]+")) {
			return Integer.parseInt(select);
		}

		if (select.equals("")) {
			return NO_CHOICE;
		}
		
		return InvalidChoice;
	}
}
