/*
 * Builds one DebugPane for a tab whose source places two dc words, and inspects the components of
 * its scrolled view. Rows are found by their order in the view: an address JLabel directly
 * followed by the JTextPane that shows its value. The from-address field is the JTextPane whose
 * document has a HexDocumentFilter.
 */
package rs.ac.bg.student.ba150210.ui.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static rs.ac.bg.student.ba150210.Programs.assembledTab;
import static rs.ac.bg.student.ba150210.Programs.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rs.ac.bg.student.ba150210.architecture.Architecture;
import rs.ac.bg.student.ba150210.ui.editor.Tab;

class DebugPaneTest {
	/** The rows of the debug pane, activated on a tab with two dc directives. */
	private static List<Component> rows;

	@BeforeAll
	static void activate(@TempDir Path dir) throws Exception {
		// dc puts 0x1234 at 0x300 and 0xbeef at 0x301, the two rows read below.
		Tab tab = assembledTab(dir, "dc x.1234, x.300\ndc x.beef, x.301\norg x.100\nhalt\n");
		onEdt(() -> {
			DebugPane pane = new DebugPane(Architecture.getInstance());
			pane.activate(tab);
			// The pane is built and read on the event thread. rows is static, so every test shares
			// this one list.
			rows = Arrays.asList(((Container) pane.getViewport().getView()).getComponents());
		});
	}

	/** The text of the value beside the row titled with the given address. */
	private static String valueAt(String address) {
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i) instanceof JLabel && ((JLabel) rows.get(i)).getText().equals(address))
				return ((JTextPane) rows.get(i + 1)).getText();
		return null;
	}

	@Test
	void dcRowsShowTheirAddressAndValue() {
		assertEquals("1234", valueAt("0300"));
		assertEquals("beef", valueAt("0301"));
	}

	@Test
	void fromAddrFieldTakesAtMostFourHexDigits() throws BadLocationException {
		JTextPane field = rows.stream()
				.filter(c -> c instanceof JTextPane && ((AbstractDocument) ((JTextPane) c).getDocument()).getDocumentFilter() instanceof HexDocumentFilter)
				.map(c -> (JTextPane) c).findFirst().orElseThrow();
		assertEquals("0000", field.getText());

		field.setText("12");
		// Each insertion goes through the filter. g is refused as not hex, ab fits and makes 12ab,
		// and c would make five digits, so it is refused.
		field.getDocument().insertString(2, "g", null);
		field.getDocument().insertString(2, "ab", null);
		field.getDocument().insertString(4, "c", null);

		assertEquals("12ab", field.getText());
	}
}
