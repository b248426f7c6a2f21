/*
 * Highlights assembly source as it is edited. Each insert, remove or replace passing through the
 * filter is applied first, then triggers a reparse of the whole document by the assembler on the
 * Swing event thread. updateTextStyles resets every character to the default style. It then walks
 * the parsed instructions in order, applying instruction, register, literal, error and comment
 * styles at offsets relative to each line's start, and passes each line's errors to the editor
 * pane. Turning the marker off makes the pane read-only and stops reparsing; turning it on
 * restores both.
 */
package rs.ac.bg.student.ba150210.ui.editor.markers;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import rs.ac.bg.student.ba150210.assembler.Assembler;
import rs.ac.bg.student.ba150210.assembler.HighlightSet;
import rs.ac.bg.student.ba150210.instructions.Instruction;
import rs.ac.bg.student.ba150210.ui.editor.EditorPane;
import rs.ac.bg.student.ba150210.ui.editor.Tab;

public class SyntaxMarker extends DocumentFilter {
    private final static StyleContext Context = StyleContext.getDefaultStyleContext();

    /**
     * Built in a static block, so it is available before any instance exists.
     */
    public static AttributeSet DefaultStyle;

    private static AttributeSet InstructionStyle;
    private static AttributeSet VariableStyle;
    private static AttributeSet LiteralStyle;
    private static AttributeSet ErrorStyle;
    private static AttributeSet CommentStyle;

    private final EditorPane pane;
    private final StyledDocument document;
    private boolean isOn;
    private Assembler assembler;


    static {
        DefaultStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Foreground, Color.black);
    }


    public SyntaxMarker(Tab tab) {
        // These styles are static and rebuilt by every constructor, so all instances share the
        // latest set.
        InstructionStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Bold, true);
        InstructionStyle = Context.addAttribute(InstructionStyle, StyleConstants.Foreground, new Color(0.5f, 0.5f, 0.1f));

        VariableStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Bold, true);
        VariableStyle = Context.addAttribute(VariableStyle, StyleConstants.Foreground, new Color(0.2f, 0.5f, 0.8f));

        LiteralStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Bold, true);
        LiteralStyle = Context.addAttribute(LiteralStyle, StyleConstants.Foreground, new Color(0.4f, 0f, 0.6f));

        ErrorStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Background, new Color(1f, 0.8f, 0.8f));

        CommentStyle = Context.addAttribute(Context.getEmptySet(), StyleConstants.Italic, true);
        CommentStyle = Context.addAttribute(CommentStyle, StyleConstants.Foreground, new Color(0.5f, 0.5f, 0.5f));

        pane = tab.getEditorPane();
        document = pane.getStyledDocument();
        assembler = tab.getAssembler();
        isOn = true;

        // Parses and styles the initial text. isOn must already be true, or handleTextChanged
        // would return at once.
        handleTextChanged();
    }

    public void turnOn() {
        pane.setEditable(true);
        isOn = true;
    }

    public void turnOff() {
        pane.setEditable(false);
        isOn = false;
    }


    @Override
    public void insertString(FilterBypass filterBypass, int offset, String text, AttributeSet attributeSet) throws BadLocationException {
        // The edit is applied before the reparse, so the parser sees the new text.
        super.insertString(filterBypass, offset, text, attributeSet);

        handleTextChanged();
    }

    @Override
    public void remove(FilterBypass filterBypass, int offset, int length) throws BadLocationException {
        super.remove(filterBypass, offset, length);

        handleTextChanged();
    }

    @Override
    public void replace(FilterBypass filterBypass, int offset, int length, String text, AttributeSet attributeSet) throws BadLocationException {
        super.replace(filterBypass, offset, length, text, attributeSet);

        handleTextChanged();
    }

    private void handleTextChanged() {
        if (!isOn)
            return;

        // Deferred until after the filter call returns. Each edit queues its own full reparse of
        // the document.
        SwingUtilities.invokeLater(() -> {
            try {
                assembler.parse(document.getText(0, document.getLength()));
                updateTextStyles();
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        });
    }

    private void updateTextStyles() {
        int newLineStart = 0;
        pane.clearErrors();
        // Passing true replaces all attributes, which clears every style left from the previous
        // pass before the new ones are applied.
        document.setCharacterAttributes(0, pane.getText().length(), DefaultStyle, true);

        // Each instruction is taken as one line, and its highlight offsets are relative to that
        // line's start.
        for (Instruction i : assembler.getInstructions()) {
            HighlightSet highlights = i.getHighlights();
            if (highlights == null) {
                // An instruction with no highlights reports no errors and gets no styling.
                pane.insertErrors(null);
                continue;
            }

            pane.insertErrors(highlights.getErrors());
            for (var x : highlights.getInstructions())
                document.setCharacterAttributes(newLineStart + x.start, x.end - x.start, InstructionStyle, false);
            for (var x : highlights.getRegisters())
                document.setCharacterAttributes(newLineStart + x.start, x.end - x.start, VariableStyle, false);
            for (var x : highlights.getLiterals())
                document.setCharacterAttributes(newLineStart + x.start, x.end - x.start, LiteralStyle, false);
            // Error ranges only set a background, so with false they merge with the foreground
            // styles applied above.
            for (var x : highlights.getErrors())
                document.setCharacterAttributes(newLineStart + x.start, x.end - x.start, ErrorStyle, false);
            document.setCharacterAttributes(newLineStart + highlights.getComment().start, highlights.getComment().end - highlights.getComment().start, CommentStyle, false);

            newLineStart += highlights.getComment().end + 1;
        }
    }
}
