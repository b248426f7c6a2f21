package rs.ac.bg.student.ba150210.ui.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Listens for mouse clicks in the line number view column. */
public class BreakpointListener implements MouseListener {
	/** The tab for addressing breakpoint setting. */
	private Tab tab;
	
	/** Initializes a new {@link BreakpointListener} for a given {@link Tab} by adding itself as a listener to a given {@link TextLineNumber}.
	 * 
	 * @param tab the tab to make breakpoints for
	 * @param lineView the {@link TextLineNumber} */
	public BreakpointListener(Tab tab, TextLineNumber lineView) {
		this.tab = tab;
		lineView.addMouseListener(this);
	}
	
	/**
	 * Uses press rather than click, because a click event is not sent when the mouse moves between
	 * press and release.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		EditorPane pane = tab.getEditorPane();
		// The point is in the line-number column's coordinates but is resolved against the editor
		// pane. The resulting line comes from the click's vertical position.
		int location = pane.viewToModel(e.getPoint());
		int lineIndex = pane.getLineIndex(location);
		// getLineIndex returns -1 when the location is invalid. toggleBreakpoint does nothing
		// unless debugging is running.
		if (lineIndex >= 0) {
			tab.toggleBreakpoint(lineIndex);
		}
	}
	
	// UNUSED
	@Override
	public void mouseClicked(MouseEvent e) {
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
	}
	
}
