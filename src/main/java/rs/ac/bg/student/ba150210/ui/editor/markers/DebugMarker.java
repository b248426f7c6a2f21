/*
 * Shows assembled machine code beside each source line of an editor tab, and paints line
 * backgrounds for breakpoints and the current execution line. turnOn inserts a fixed-width prefix,
 * built from each instruction's machine code, at the start of its line. turnOff strips that prefix
 * from every line and repaints flagged lines to the regular background. Breakpoint flags are a
 * list indexed by line number. Each painting step is queued on the Swing event thread and only
 * changes the background, so the prefix and syntax styling survive. The list must be supplied
 * through turnOn(List) or setBreakpoints before the line-marking methods run.
 */
package rs.ac.bg.student.ba150210.ui.editor.markers;

import java.awt.Color;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.ui.editor.EditorPane;
import rs.ac.bg.student.ba150210.ui.editor.Tab;

public class DebugMarker {

    /**
     * Number of machine-code characters shown per line. Longer codes are cut to this many, and
     * shorter ones are padded with spaces.
     */
    public final static int MaxCodeLength = 8;
    /**
     * Length of every prefix that buildLine makes: two dashes, one space per group of four code
     * characters, the code characters, then the five-character tail, so 2 + 2 + 8 + 5 = 17.
     * hideMachineCode removes exactly this many characters per line, so it must match buildLine.
     */
    private final static int AddedLineLength = 9 + MaxCodeLength;
    private final static StyleContext Context = StyleContext.getDefaultStyleContext();
    /**
     * These styles are static and each constructor rebuilds them, so all instances share the
     * latest set.
     */
    private static AttributeSet MachineCodeStyle;

    private static AttributeSet RegularStyle;
    private static AttributeSet BreakpointStyle;
    private static AttributeSet CurrentLineStyle;
    private static AttributeSet BothStyle;

    private EditorPane editorPane;
    private Assembler assembler;
    private boolean isOn;
    /**
     * Breakpoint flag per editor line, indexed by line number. It is null until set, and null
     * again after clearBreakpoints' queued task runs.
     */
    private List<Boolean> breakpoints;


    public DebugMarker(Tab tab) {
        MachineCodeStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Bold, true);
        MachineCodeStyle = Context.addAttribute(MachineCodeStyle, StyleConstants.Italic, true);

        RegularStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Background, new Color(1.0f, 1.0f, 1.0f));
        BreakpointStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Background, new Color(1.0f, 0.9f, 0.9f));
        CurrentLineStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Background, new Color(0.8f, 1.0f, 0.8f));
        BothStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Background, new Color(0.95f, 0.95f, 0.8f));

        editorPane = tab.getEditorPane();
        assembler = tab.getAssembler();

        isOn = false;
    }

    public StyledDocument document() {
        return editorPane.getStyledDocument();
    }

    public void turnOn() {
        // This guard keeps a second call from inserting the prefix twice.
        if (isOn)
            return;

        showMachineCode();
        isOn = true;
    }

    public void turnOn(List<Boolean> breakpoints) {
        // The flags are stored even when the marker is already on, though the prefix is inserted
        // only on the first call.
        this.breakpoints = breakpoints;

        turnOn();
    }

    public void turnOff() {
        if (!isOn)
            return;

        hideMachineCode();
        // Clearing is queued, so the field becomes null only after the tasks queued before it have
        // run.
        clearBreakpoints();
        isOn = false;
    }


    private void showMachineCode() {
        try {
            int i;
            var instructions = assembler.getInstructions();
            for (i = 0; i < instructions.size(); i++) {
                // Instruction i is taken to belong to editor line i. Each line start is looked up
                // after the previous insertion, so the offsets account for text already added.
                int lineStart = editorPane.getLineStart(i);
                Instruction instruction = instructions.get(i);

                document().insertString(lineStart, buildLine(instruction), MachineCodeStyle);
            }
        } catch (BadLocationException e) { e.printStackTrace(); }
    }

    private void hideMachineCode() {
        try {
            int i = 0;
            int lineStart;

            // Removes the prefix from each line in turn, and ends normally only when getLineStart
            // gives a negative start.
            do {
                lineStart = editorPane.getLineStart(i++);
                if (lineStart < 0)
                    return;
                document().remove(lineStart, AddedLineLength);
            } while (true);
        } catch (BadLocationException e) { e.printStackTrace(); }
    }


    /**
     * Example: code 12AB gives the dashes, a space, 12AB, a space, four padding spaces, then the
     * tail, 17 characters in all.
     */
    private String buildLine(Instruction instruction) {
        StringBuilder sb = new StringBuilder();
        String code = instruction.getMachineCode();

        sb.append("--");
        for (int i = 0; i < MaxCodeLength; ++i) {
            // A space goes before characters 0 and 4, splitting the code into groups of four.
            if (i % 4 == 0)
                sb.append(" ");
            if (i < code.length())
                sb.append(code.charAt(i));
            else
                sb.append(" ");
        }
        sb.append(" --  ");

        return sb.toString();
    }


    public void setBreakpoints(List<Boolean> breakpoints) {
        this.breakpoints = breakpoints;

        SwingUtilities.invokeLater(() -> {
            // The lambda reads the parameter, not the field. Only flagged lines are painted; the
            // others keep their background.
            for (int i = 0; i < breakpoints.size(); ++i)
                if (breakpoints.get(i))
                    paintLine(i, BreakpointStyle);
        });
    }

    public void clearBreakpoints() {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < breakpoints.size(); ++i)
                if (breakpoints.get(i))
                    paintLine(i, RegularStyle);

            breakpoints = null;
        });
    }

    public void updateBreakpoint(int line) {
        // The flag is read when the task runs, so the caller must update the list before this, and
        // the list must not be null.
        SwingUtilities.invokeLater(() -> paintLine(line, breakpoints.get(line) ? BreakpointStyle : RegularStyle));
    }


    public void markCurrentLine(int line) {
        // Lines beyond the list are ignored. The list is read at once here, so it must already be
        // set.
        if (line >= breakpoints.size())
            return;

        SwingUtilities.invokeLater(() ->
                paintLine(line, breakpoints.get(line) ? BothStyle : CurrentLineStyle));
    }

    public void demarkCurrentLine(int line) {
        if (line >= breakpoints.size())
            return;

        SwingUtilities.invokeLater(() ->
                paintLine(line, breakpoints.get(line) ? BreakpointStyle : RegularStyle));
    }

    private void paintLine(int line, AttributeSet paintStyle) {
        // Passing false merges the background into the existing attributes, which keeps the bold,
        // italic and foreground colours set elsewhere.
        document().setCharacterAttributes(
                editorPane.getLineStart(line),
                editorPane.getLineLength(line),
                paintStyle,
                false
        );
    }
}
