package rs.ac.bg.student.ba150210.ui.debugger;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/** A panel that a scroll pane moves by rows, and whose width can follow the viewport's. */
public class ScrollablePanel extends JPanel implements Scrollable {
	private static final long	serialVersionUID	= -4712563319254890921L;
	
	/** How the panel's width relates to the width of the viewport showing it. */
	public enum ScrollableSizeHint {
		/** The panel keeps its preferred width and scrolls sideways past it. */
		NONE,
		/** The panel is as wide as the viewport. */
		FIT
	}
	
	/** The current width behaviour. */
	private ScrollableSizeHint	scrollableWidth		= ScrollableSizeHint.NONE;
	
	/** Set how the panel's width follows the viewport.
	 * 
	 * @param scrollableWidth the new width behaviour */
	public void setScrollableWidth(ScrollableSizeHint scrollableWidth) {
		this.scrollableWidth = scrollableWidth;
		revalidate();
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A mouse-wheel notch scrolls three units; three font sizes make about one debug row.
		return getFont().getSize();
	}
	
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}
	
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return scrollableWidth == ScrollableSizeHint.FIT;
	}
	
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
