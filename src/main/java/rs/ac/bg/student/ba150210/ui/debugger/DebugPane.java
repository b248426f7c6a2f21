package rs.ac.bg.student.ba150210.ui.debugger;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.architecture.components.Cpu;
import rs.ac.bg.student.ba150210.architecture.reg.Register;
import rs.ac.bg.student.ba150210.instructions.actual.DcDirective;
import rs.ac.bg.student.ba150210.memory.Memory;
import rs.ac.bg.student.ba150210.parameters.actual.mem.MemoryParameter;
import rs.ac.bg.student.ba150210.ui.editor.Tab;
import rs.ac.bg.student.ba150210.util.ShortOps;
import rs.ac.bg.student.ba150210.util.UiUtils;

/** A scrollable panel listing debugging information, such as register values and memory values. */
public class DebugPane extends JScrollPane {
	private static final long			serialVersionUID	= 8040365306991932202L;
	
	/** The names of the registers to display. */
	private final List<String>		regNames			= new ArrayList<>();
	
	/** The architecture containing the registers and the memory. */
	private Architecture													architecture;
	
	/** The size of the memory display in memory addresses. */
	private static final short												MemoryDisplaySize		= 512;
	
	/** The current first memory address shown in the memory display. Changeable by the user. */
	private short															startMemoryAddress		= 0;
	
	/** The wrapper panel for the contents */
	private ScrollablePanel													container				= new ScrollablePanel();
	
	/** The collection of {@link RegisterView}s contained in this panel. */
	private List<RegisterView>												regViews				= new ArrayList<>();
	
	/** The collection of {@link MemoryView}s for the DC directives. */
	private List<MemoryView>												dcViews					= new ArrayList<>();
	
	/** The collection of {@link MemoryView}s for the memory display. */
	private List<MemoryView>												memViews				= new ArrayList<>();
	
	/** The label heading the DC display. */
	private JLabel															dcLabel					= new JLabel("Dc locations");
	
	/** The label heading the memory display selector. */
	private JLabel															chooseTitle				= new JLabel("From addr");
	
	/** The text field for the memory display position. */
	private JTextPane														choosePane				= new JTextPane();
	
	/** The confirmation button for the memory display position. */
	private JButton															confirmButton			= new JButton("Show");
	
	/** Constructs a {@link DebugPane} with a monitoring of a given {@link Architecture}.
	 * 
	 * @param architecture the {@link Architecture} to monitor */
	public DebugPane(Architecture architecture) {
		// The order of this list fixes the row order, because each name's index becomes its grid
		// row in initAndShowRegs.
		regNames.addAll(Arrays.asList(new String[] {"pc", "psw", "sp", "ivtp"}));
		// Adds r0 to rf, since toHexString gives one lowercase digit for 0 to 15.
		for (int i = 0; i < Cpu.REGS_COUNT; i++) {
			regNames.add("r" + Integer.toHexString(i));
		}
		
		// Must be set before initView, because the register and memory views read the architecture
		// in their constructors.
		this.architecture = architecture;
		
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		// The minimum size is 25 font-size units wide and one unit high.
		this.setMinimumSize(new Dimension(25 * UiUtils.fontSize(), UiUtils.fontSize()));
		
		initView();
		
		// Leaves the register rows in the container but removes the DC, address chooser and memory
		// rows until activate places them again.
		deactivate(); // turn off until the next compile or emulation
	}
	
	// UI ================================================================================================================================
	
	/** Link registers and start address field to their entry listeners and to the container panel. */
	private void initView() {
		GridBagLayout gbl = new GridBagLayout();
		// One-pixel minimum widths with equal weights share the width evenly across the five grid
		// columns.
		gbl.columnWidths = new int[] {1, 1, 1, 1, 1};
		// A row height of zero sets no minimum, so each row takes the height of its content.
		gbl.rowHeights = new int[528];
		for (int i = 0; i < gbl.rowHeights.length; i++) {
			gbl.rowHeights[i] = 0;
		}
		gbl.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0};
		// Equal row weights spread any extra vertical space over all rows.
		gbl.rowWeights = new double[528];
		for (int i = 0; i < gbl.rowWeights.length; i++) {
			gbl.rowWeights[i] = 1.0;
		}
		container.setLayout(gbl);
		container.setScrollableWidth(ScrollablePanel.ScrollableSizeHint.FIT);
		
		// Only the register rows are placed here. The chooser and the memory views are only
		// prepared, because their rows depend on how many DC rows activate adds first.
		initAndShowRegs();
		initChoiceView();
		initMemory();
		
		setViewportView(container);
		setViewportBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		UiUtils.setNiceBorder(this, "Debug", Color.RED);
	}
	
	/** Initialize and display register information in the panel. */
	private void initAndShowRegs() {
		for (int i = 0; i < regNames.size(); i++) {
			String name = regNames.get(i);
			RegisterView registerView = new RegisterView(architecture, name);
			regViews.add(registerView);
			
			registerView.putIn(container, i);
		}
	};
	
	/** Add the handlers to the memory display position field. */
	private void initChoiceView() {
		confirmButton.addActionListener(e -> {
			// The parsed value becomes the first of 512 consecutive addresses. The sum is cast to
			// short, so the window wraps: a start of FF00 shows FF00 through 00FF.
			startMemoryAddress = ShortOps.parseShort(choosePane.getText());
			updateMemory();
		});
		
		// The cast holds for a JTextPane, whose default styled document extends AbstractDocument.
		AbstractDocument document = (AbstractDocument) choosePane.getDocument();
		document.setDocumentFilter(new HexDocumentFilter(choosePane));
		
		UiUtils.fixSize(choosePane, 4.0, 1.5);
	}
	
	/** Create the memory display. */
	private void initMemory() {
		for (int i = 0; i < MemoryDisplaySize; i++) {
			// These 512 views are created once. Later they are only given new addresses by
			// updateMemory and are never recreated.
			memViews.add(new MemoryView(architecture, (short) (startMemoryAddress + i)));
		}
	};
	
	/** Display a scrollable list of {@link MemoryView}s of DC directive locations.
	 * 
	 * @param tab the {@link Tab} containing the assembler for getting the locations */
	public void initAndShowDcs(Tab tab) {
		List<DcDirective> dcs = tab.getAssembler().getDcs();
		// With no DC directives neither the heading nor any rows are added, and dcViews stays
		// empty for the row arithmetic below.
		if (dcs.size() == 0) {
			return;
		}
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(50, 30, 5, 10);
		gbc.gridx = 0;
		// Registers take rows 0 to n-1 and row n stays empty. The heading goes in row n+1 and the
		// DC rows start at n+2, so with 20 registers the heading is row 21 and the first DC is row
		// 22.
		gbc.gridy = regViews.size() + 1;
		gbc.gridwidth = 5;
		container.add(dcLabel, gbc);
		
		for (int i = 0; i < dcs.size(); i++) {
			// The address is that of the second parameter of each DC directive, not the word there.
			short address = (short) ((MemoryParameter) dcs.get(i).getParams().get(1)).getAddress();
			MemoryView dcEntry = new MemoryView(architecture, address);
			dcViews.add(dcEntry);
			
			dcEntry.putIn(container, regViews.size() + 2 + i);
		}
	};
	
	/** Display the memory display position field. */
	private void showChoiceView() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The chooser goes one row past an empty row after the last DC. With 20 registers and 3
		// DCs, the DCs take rows 22 to 24 and the chooser takes row 26.
		gbc.gridy = regViews.size() + 2 + dcViews.size() + 1;
		
		gbc.insets = new Insets(50, 20, 5, 10);
		gbc.gridx = 0;
		// The title spans columns 0 to 2, the field takes column 3 and the button takes column 4.
		gbc.gridwidth = 3;
		container.add(chooseTitle, gbc);
		
		gbc.insets = new Insets(50, 10, 5, 10);
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		// Each activation refills the field with the current start address as four hex digits.
		choosePane.setText(ShortOps.toHex(startMemoryAddress, 4));
		container.add(choosePane, gbc);
		
		gbc.insets = new Insets(50, 10, 5, 10);
		gbc.gridx = 4;
		container.add(confirmButton, gbc);
	};
	
	/** Display the list of {@link MemoryView}s of the memory display. */
	private void showMemory() {
		for (int i = 0; i < MemoryDisplaySize; i++) {
			MemoryView memView = memViews.get(i);
			
			// Memory rows start two rows after the chooser row. With 20 registers and 3 DCs they
			// start at row 28.
			memView.putIn(container, regViews.size() + 2 + dcViews.size() + 2 + i);
		}
	};
	
	// DEBUG UI ITEMS ================================================================================================================================
	
	/** Switch from assembly view to debug view. */
	public void activate(Tab tab) {
		// The DC rows must be added first, because the chooser and memory rows are computed from
		// dcViews.size().
		initAndShowDcs(tab);
		showChoiceView();
		showMemory();
		setVisible(true);
		// Values are refreshed after the rows are shown, since the emulation may have changed them
		// while the pane was hidden.
		update();
	}
	
	/** Switch from debug view to assembly view. */
	public void deactivate() {
		setVisible(false);
		clearView();
	}
	
	// UPDATE ================================================================================================================================
	
	/** Update the contents of the {@link MemoryView}s and the {@link RegisterView}s. */
	public void update() {
		for (RegisterView r : regViews) {
			r.update();
		}
		for (MemoryView d : dcViews) {
			d.update();
		}
		
		updateMemory();
		// The reset is deferred to the event queue, so it runs after the pending layout of the
		// newly added rows.
		SwingUtilities.invokeLater(() -> getVerticalScrollBar().setValue(0)); // move scroll view to zero
	}
	
	/** Update the {@link MemoryView} addresses in the memory display. */
	private void updateMemory() {
		for (int i = 0; i < MemoryDisplaySize; i++) {
			// setAddress also re-reads memory, so this call both moves the window and refreshes
			// its values.
			memViews.get(i).setAddress((short) (startMemoryAddress + i));
		}
	}
	
	// CLEAR ================================================================================================================================
	
	/** Remove the dc and memory displays from the container. */
	private void clearView() {
		// dcViews is cleared because it is rebuilt from the assembler on the next activate. The
		// memory views stay in their list and are reused.
		container.remove(dcLabel);
		for (MemoryView d : dcViews) {
			d.removeFrom(container);
		}
		dcViews.clear();
		
		container.remove(chooseTitle);
		container.remove(choosePane);
		container.remove(confirmButton);
		for (MemoryView mem : memViews) {
			mem.removeFrom(container);
		}
	}
	
	// REGISTER VIEW ================================================================================================================================
	
	/** Displays a named register value as hex and binary. */
	private static class RegisterView {
		/** Reference to the {@link Register} it monitors. */
		private Register	reg;
		
		/** The label displaying the register name. */
		private JLabel		title;
		
		/** The text pane displaying the value as hex. */
		private JTextPane	valueHex;
		
		/** The text pane displaying the value as binary. */
		private JTextPane	valueBinary;
		
		/** Constructs a new RegisterView for a named register in an {@link Architecture}.
		 * 
		 * @param arch the architecture that contains the registers
		 * @param name the name of the register to monitor */
		public RegisterView(Architecture arch, String name) {
			valueHex = new JTextPane();
			valueBinary = new JTextPane();
			title = new JLabel(name);
			// The register is looked up once by name, and later updates read this same object.
			reg = arch.getCpu().getRegister(name);
			
			valueHex.setEditable(false);
			valueBinary.setEditable(false);
			
			update(); // setup initial values
		}
		
		/** Update the text pane values with the reflected {@link Register}'s value. */
		public void update() {
			valueHex.setText(ShortOps.toHex(reg.getValue(), 4));
			valueBinary.setText(ShortOps.toBinary(reg.getValue()));
		}
		
		/** Put the register display rows in the row of a given index in a container. Layout is as follows: name, value hex, value binary.
		 * 
		 * @param container the container to put the register in
		 * @param index the index at which to put the register's display items */
		public void putIn(Container container, int index) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			gbc.gridy = index;
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 0;
			container.add(title, gbc);
			
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 1;
			container.add(valueHex, gbc);
			
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 2;
			// The gridwidth is set after the hex pane is placed, so only the binary pane spans
			// columns 2 to 4.
			gbc.gridwidth = 3;
			container.add(valueBinary, gbc);
		}
	}
	
	// MEMORY VIEW ================================================================================================================================
	
	/** Displays an {@link Architecture} memory value as hex and binary. */
	private static class MemoryView {
		/** The address the view is monitoring. */
		private short		address;
		
		/** Reference to the {@link Memory} it monitors. */
		private Memory		memory;
		
		/** The label displaying the current address as hex. */
		private JLabel		title;
		
		/** The text pane displaying the value as hex. */
		private JTextPane	valueHex;
		
		/** The text pane displaying the value as binary. */
		private JTextPane	valueBinary;
		
		/** Constructs a new MemoryView for a memory address in an {@link Architecture}.
		 * 
		 * @param arch the architecture that contains the memory
		 * @param address the address to monitor */
		public MemoryView(Architecture arch, short address) {
			valueHex = new JTextPane();
			valueBinary = new JTextPane();
			memory = arch.getMemory();
			this.address = address;
			title = new JLabel(ShortOps.toHex(address, 4));
			
			valueHex.setEditable(false);
			valueBinary.setEditable(false);
			
			update(); // setup initial values
		}
		
		/** Set a new monitoring address and update the fixed labels.
		 * 
		 * @param address the new address to monitor */
		public void setAddress(short address) {
			this.address = address;
			title.setText(ShortOps.toHex(address, 4));
			update();
		}
		
		/** Update the text pane values with the reflected {@link Memory}'s value. */
		public void update() {
			// The value is re-read on every call, so the view shows new memory contents only after
			// update or setAddress runs.
			short num = memory.getNum(address);
			valueHex.setText(ShortOps.toHex(num, 4));
			valueBinary.setText(ShortOps.toBinary(num));
		}
		
		/** Put the memory display rows in a row in a container. Layout is as follows: address, value hex, value binary.
		 * 
		 * @param container the container to put the content in
		 * @param location the row to put the content in */
		public void putIn(Container container, int location) {
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
			gbc.gridy = location;
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 0;
			container.add(title, gbc);
			
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 1;
			container.add(valueHex, gbc);
			
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.gridx = 2;
			gbc.gridwidth = 3;
			container.add(valueBinary, gbc);
		}
		
		/** Remove the view JComponents from a given container.
		 * 
		 * @param container the container to remove them from */
		public void removeFrom(Container container) {
			container.remove(title);
			container.remove(valueHex);
			container.remove(valueBinary);
		}
	}
}
