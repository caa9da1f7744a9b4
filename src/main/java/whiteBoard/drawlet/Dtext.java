/*
 * Implements a whiteboard text shape: the user clicks or drags a box on the page, types into one
 * JEditorPane shared by every instance, and the text is then drawn as wrapped lines. Each instance
 * keeps two rectangles. bounds is in page coordinates and is the geometry that is stored, drawn
 * and hit-tested. screenBounds is in view pixels and marks where the editor sits on the board; the
 * two are converted through the scale of the board's view transform. An edit starts in onPress or
 * the typing constructor, onDrag and onRelease size the box, document edits re-run refreshLayout
 * to grow the editor, and prepare copies the text back and removes the editor. The shape is also
 * saved as a comma-separated string (shapeData and createFromString) and in two binary forms, each
 * with a fixed field order shared by writer and reader.
 */
package whiteBoard.drawlet;

import com.borland.jbcl.layout.XYConstraints;

import i18n.I18nClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import pelreVo.EerayDM;

import util.AppLog;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.PageMouseEvent;

public class Dtext extends Drawlet implements Serializable {

    /**
     * Written first by writeData and checked by readData; a stream that starts with any other long
     * is not read further by this class.
     */
    private static final long FORMAT_MARK = 42L;

    /**
     * Holds the committed contents, copied from the editor by refreshLayout and prepare; after a
     * string round trip, line breaks come back as \r\n.
     */
    public String text = "";

    /**
     * Static, so a single editor serves every instance; the first constructor that runs creates it
     * and later edits reuse it, which is why an edit in progress is finished before another
     * instance takes it over.
     */
    static JEditorPane sharedEditor = null;

    /**
     * Set when an edit starts and used by prepare to detach the listener; being transient, it is
     * null after deserialization, and prepare then skips the removal.
     */
    transient Document document;

    transient DocumentListener documentListener;

    /**
     * Page-coordinate box used for drawing, hit testing, moving and storage.
     */
    public Rectangle2D.Float bounds = new Rectangle2D.Float();

    /**
     * The same box in view pixels, positioned where the editor is placed on the board.
     */
    public Rectangle screenBounds = new Rectangle();

    /**
     * View-pixel anchor of the press; onDrag and onRelease span screenBounds from this point.
     */
    transient Point startPoint3 = new Point();

    /**
     * When true, refreshLayout fits the width to the text; onRelease clears it once a large enough
     * box is dragged, so the width then stays as dragged while the height still follows the text.
     */
    boolean autoSize = true;

    @Override
    public Dtext duplicate() {
        Dtext o = new Dtext();
        copyTo(o);
        o.text = text;
        // Cloning bounds gives the copy its own rectangle, so moving the copy leaves this shape in
        // place.
        o.bounds = (Rectangle2D.Float) bounds.clone();
        return o;
    }

    /**
     * No-argument constructor, used by createFromString for the shape that the string is parsed
     * into; apart from naming and cursor set-up, it only builds the shared editor if none exists
     * yet.
     */
    public Dtext() {
        cursorPath = "cursor/text.gif";
        iconBase = "cursor/text";
        name = I18nClient.getDM().getKey("PlainTextInput");
        // The editor and its key listener are built only once; the null check keeps later
        // instances from stacking extra listeners on the shared editor.
        if (sharedEditor == null) {
            sharedEditor = new JEditorPane();
            sharedEditor.setVisible(false);
            sharedEditor.setBackground(new Color(208, 255, 179));
            sharedEditor.setForeground(Color.black);
            sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
            sharedEditor.setPreferredSize(new Dimension(10, 10));
            sharedEditor.setDisabledTextColor(Color.pink);
            sharedEditor.setSelectedTextColor(Color.white);
            sharedEditor.setOpaque(false);
            sharedEditor.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.isControlDown()) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            // Ctrl+Enter finishes whichever instance is active when the key is
                            // pressed, not necessarily the one whose constructor built the editor.
                            active.finish();
                        }
                    }
                }
            });
        }
        // Runs on every construction, so the blue border is reset even when the editor already
        // exists.
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.BLUE, 1));
    }

    /**
     * Builds a shape that holds the given text and loads that text into the shared editor,
     * replacing whatever the editor held.
     */
    public Dtext(DrawPanel board, String text) {
        this.text = text;
        this.board = board;
        cursorPath = "cursor/text.gif";
        iconBase = "cursor/text";
        name = I18nClient.getDM().getKey("PlainTextInput");
        if (sharedEditor == null) {
            sharedEditor = new JEditorPane();
            sharedEditor.setVisible(false);
            sharedEditor.setBackground(new Color(208, 255, 179));
            sharedEditor.setForeground(Color.black);
            sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
            sharedEditor.setPreferredSize(new Dimension(600, 400));
            sharedEditor.setDisabledTextColor(Color.pink);
            sharedEditor.setSelectedTextColor(Color.white);
            sharedEditor.setOpaque(false);
            sharedEditor.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.isControlDown()) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            active.finish();
                        }
                    }
                }
            });
        }
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.BLUE, 1));
        sharedEditor.setText(this.text);
    }

    /**
     * Starts an edit at the event's point with the typed character as the first text, doing the
     * same set-up as onPress and then sizing the editor through refreshLayout.
     */
    public Dtext(char initialChar, PageMouseEvent event) {
        board = event.getCanvas();
        text += initialChar;
        cursorPath = "cursor/text.gif";
        iconBase = "cursor/text";
        name = I18nClient.getDM().getKey("PlainTextInput");
        if (sharedEditor == null) {
            sharedEditor = new JEditorPane();
            sharedEditor.setVisible(false);
            sharedEditor.setBackground(new Color(208, 255, 179));
            sharedEditor.setForeground(Color.black);
            sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
            sharedEditor.setPreferredSize(new Dimension(600, 400));
            sharedEditor.setDisabledTextColor(Color.pink);
            sharedEditor.setSelectedTextColor(Color.white);
            sharedEditor.setOpaque(false);
            sharedEditor.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.isControlDown()) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            active.finish();
                        }
                    }
                }
            });
        }
        // Only one text edit can hold the shared editor, so a different active instance is
        // finished first.
        if (active != null && active != this) {
            active.finish();
        }
        active = this;
        loadAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        applyStyle(event.getCanvas().getGraphics2D());
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        AffineTransform zoomAT = board.getViewTransform();
        // Only the scale of the view transform is kept, so the editor font zooms with the page but
        // is not shifted by the pan; at zoom 2, a 12-point font is drawn twice as large.
        AffineTransform at = new AffineTransform(zoomAT.getScaleX(), 0, 0, zoomAT.getScaleY(), 0, 0);
        Font currentFont = font.deriveFont(at);
        sharedEditor.setFont(currentFont);
        sharedEditor.setText(text);
        sharedEditor.requestFocusInWindow();
        firstP.x = event.getPageX();
        firstP.y = event.getPageY();
        lastP.x = event.getPageX();
        lastP.y = event.getPageY();
        bounds.x = (float) event.getPageX();
        bounds.y = (float) event.getPageY();
        bounds.width = 0;
        bounds.height = 0;
        startPoint3.x = event.getViewX();
        startPoint3.y = event.getViewY();
        screenBounds.x = event.getViewX();
        screenBounds.y = event.getViewY();
        screenBounds.width = 0;
        screenBounds.height = 0;
        autoSize = true;
        // Each instance attaches its own listener to the editor's current document, and prepare
        // removes it again.
        document = sharedEditor.getDocument();
        documentListener = new DrawletTextListener(this);
        document.addDocumentListener(documentListener);
        // Starts the editor as a narrow one-line box; refreshLayout widens it as text arrives.
        sharedEditor.setPreferredSize(new Dimension(10, sharedEditor.getFont().getSize()));
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        sharedEditor.setVisible(true);
        // Width and height of -1 leave the size to the preferred size set above, and index -1
        // appends the editor to the board's children.
        board.add(sharedEditor, new XYConstraints(screenBounds.x, screenBounds.y, -1, -1), -1);
        board.validate();
        sharedEditor.requestFocus();
        this.refreshLayout();
    }

    /**
     * Appends one character, pushes the whole string back into the editor, then re-sizes;
     * refreshLayout reads the text back from the editor.
     */
    public void appendChar(char ch) {
        text += ch;
        sharedEditor.setText(text);
        this.refreshLayout();
    }

    @Override
    public Rectangle2D.Float getBound2() {
        return bounds;
    }

    /**
     * Places the text at point2D and gives it a near-square box. Metrics are taken under the view
     * transform, and the width is twice the square root of the text's area plus, per hard line,
     * one line height times the square root of that area.
     */
    public void layoutAt(DrawPanel board, Point2D point2D) {
        this.board = board;
        loadAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        applyStyle(this.board.getGraphics2D());
        AffineTransform at = this.board.getViewTransform();
        AffineTransform oa = g.getTransform();
        g.transform(at);
        FontMetrics fm = g.getFontMetrics();
        g.setTransform(oa);
        Double area = 0.0;
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() > 0) {
                area += fm.getHeight() * fm.stringWidth(s);
            }
        }
        bounds.x = (float) point2D.getX();
        bounds.y = (float) point2D.getY();
        bounds.width = (float) (2 * Math.sqrt(area + lines.length * fm.getHeight() * Math.sqrt(area)));
        if (bounds.width > EerayDM.getDM().frameWidth) {
            bounds.width = EerayDM.getDM().frameWidth;
        }
        Vector newLines = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            // Blank lines are kept unwrapped so they still take a line slot; wrapLine is only
            // given lines that have visible characters.
            if (s.trim().length() == 0) {
                newLines.add(s);
            } else {
                Vector wrappedDdata = wrapLine(g, s, bounds.width);
                for (int j = 0; j < wrappedDdata.size(); j++) {
                    newLines.add(wrappedDdata.elementAt(j));
                }
            }
        }
        // Height is the wrapped line count times the line height, capped at the frame height.
        bounds.height = newLines.size() * fm.getHeight();
        if (bounds.height > EerayDM.getDM().frameHeight) {
            bounds.height = EerayDM.getDM().frameHeight;
        }
    }

    /**
     * Uses the caller's width instead of the heuristic and counts only hard line breaks, so long
     * lines add no wrapped height; x and y are truncated to whole units, and nothing is capped to
     * the frame.
     */
    public void layoutWithWidth(DrawPanel board, Point2D point2D, int width) {
        this.board = board;
        loadAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        applyStyle(this.board.getGraphics2D());
        AffineTransform at = this.board.getViewTransform();
        AffineTransform oa = g.getTransform();
        g.transform(at);
        FontMetrics fm = g.getFontMetrics();
        g.setTransform(oa);
        Double area = 0.0;
        String[] lines = text.split("\n");
        bounds.x = (int) point2D.getX();
        bounds.y = (int) point2D.getY();
        bounds.width = (int) (width);
        Vector newLines = new Vector();
        for (int i = 0; i < lines.length; i++) {
            newLines.add(lines[i]);
        }
        bounds.height = newLines.size() * fm.getHeight();
    }

    /**
     * Runs the same width heuristic as layoutAt without wrapping; it overwrites bounds.width with
     * the result, truncated to an int, and returns it.
     */
    public int computeWidth(DrawPanel board) {
        this.board = board;
        loadAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        applyStyle(this.board.getGraphics2D());
        AffineTransform at = this.board.getViewTransform();
        AffineTransform oa = g.getTransform();
        g.transform(at);
        FontMetrics fm = g.getFontMetrics();
        g.setTransform(oa);
        Double area = 0.0;
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() > 0) {
                area += fm.getHeight() * fm.stringWidth(s);
            }
        }
        bounds.width = (int) (2 * Math.sqrt(area + lines.length * fm.getHeight() * Math.sqrt(area)));
        if (bounds.width > EerayDM.getDM().frameWidth) {
            bounds.width = (int) EerayDM.getDM().frameWidth;
        }
        return (int) bounds.width;
    }

    /**
     * Returns the text wrapped to the heuristic width. It sets up the style through loadDefaultAttributes()
     * rather than loadAttributes().
     */
    public Vector wrapLines(DrawPanel board, Point2D point2D) {
        this.board = board;
        loadDefaultAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        AffineTransform at2 = this.board.getViewTransform();
        AffineTransform oa = g.getTransform();
        g.transform(at2);
        FontMetrics fm = g.getFontMetrics();
        g.setTransform(oa);
        Double area = 0.0;
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() > 0) {
                area += fm.getHeight() * fm.stringWidth(s);
            }
        }
        // Like computeWidth, this also overwrites bounds.width as a side effect.
        bounds.width = (int) (2 * Math.sqrt(area + lines.length * fm.getHeight() * Math.sqrt(area)));
        if (bounds.width > EerayDM.getDM().frameWidth) {
            bounds.width = (int) EerayDM.getDM().frameWidth;
        }
        Vector newLines = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() == 0) {
                newLines.add(s);
            } else {
                Vector wrappedDdata = wrapLine(g, s, (int) (bounds.width));
                for (int j = 0; j < wrappedDdata.size(); j++) {
                    newLines.add(wrappedDdata.elementAt(j));
                }
            }
        }
        return newLines;
    }

    /**
     * Returns how many lines of the default font fit in the frame height; the cast applies to
     * frameHeight, so this is integer division, e.g. 800 / 19 = 42.
     */
    public int linesPerPage(DrawPanel board) {
        this.board = board;
        loadDefaultAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        AffineTransform at = this.board.getViewTransform();
        AffineTransform oa = g.getTransform();
        g.transform(at);
        FontMetrics fm = g.getFontMetrics();
        g.setTransform(oa);
        return (int) EerayDM.getDM().frameHeight / fm.getHeight();
    }

    /**
     * Draws the text in the shape's style under at, wrapping every visible line to bounds.width in
     * the transformed space, and restores the caller's transform before returning.
     */
    @Override
    public void draw(Graphics2D g, AffineTransform at) {
        AffineTransform oa = g.getTransform();
        g.transform(at);
        applyStyle(g);
        Vector newLines = new Vector();
        FontMetrics fm = g.getFontMetrics();
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() == 0) {
                newLines.add(s);
            } else {
                Vector wrappedDdata = wrapLine(g, s, bounds.width);
                for (int j = 0; j < wrappedDdata.size(); j++) {
                    newLines.add(wrappedDdata.elementAt(j));
                }
            }
        }
        float penX = bounds.x;
        // The first baseline sits one ascent below bounds.y, so the top of the first line touches
        // the top of the box.
        float penY = bounds.y + fm.getAscent();
        int numOfLines = newLines.size();
        // Each call refreshes the stored height with one spare line beyond the wrapped count, so
        // contains covers the area just painted.
        bounds.height = fm.getHeight() * (numOfLines + 1);
        for (int i = 0; i < numOfLines; i++) {
            String s = (String) newLines.elementAt(i);
            // Blank lines are not painted but still advance i, so the gap they leave is kept.
            if (s.trim().length() == 0) {
                continue;
            }
            g.drawString(s, penX, penY + i * fm.getHeight());
        }
        if (selected) {
            drawSelectionHandles(g);
        }
        g.setTransform(oa);
    }

    /**
     * Splits one line into pieces that each fit wrappingWidth, using a LineBreakMeasurer built on
     * g's current font and font render context, so the result depends on the transform g carries.
     * Callers pass only lines with visible characters, because the AttributedString constructor
     * rejects empty text given with an attribute map.
     */
    Vector wrapLine(Graphics2D g, String line, float wrappingWidth) {
        Hashtable hashtable = new Hashtable();
        hashtable.put(TextAttribute.FONT, g.getFont());
        AttributedString vanGoghAS = new AttributedString(line, hashtable);
        AttributedCharacterIterator vanGoghIter = vanGoghAS.getIterator();
        LineBreakMeasurer measurer = new LineBreakMeasurer(vanGoghIter, g.getFontRenderContext());
        int startIndex = vanGoghIter.getBeginIndex();
        int limit = vanGoghIter.getEndIndex();
        int startPos = startIndex;
        measurer.setPosition(startPos);
        Vector w = new Vector();
        // Each nextLayout call moves past at least one character, so the loop ends; a word wider
        // than the width is broken inside the word.
        while (measurer.getPosition() < limit) {
            measurer.nextLayout(wrappingWidth);
            String s = line.substring(startPos, measurer.getPosition());
            w.add(s);
            startPos = measurer.getPosition();
        }
        return w;
    }

    /**
     * The three document callbacks ignore the event and re-run refreshLayout, so any insert,
     * removal or attribute change re-sizes the editor.
     */
    void onInsert(DocumentEvent e) {
        refreshLayout();
    }

    void onRemove(DocumentEvent e) {
        refreshLayout();
    }

    void onChange(DocumentEvent e) {
        refreshLayout();
    }

    /**
     * Re-reads the editor text and re-sizes both rectangles and the editor. Lines are wrapped in
     * view pixels, then heights and widths are divided by the view scale to get page units, and
     * each is capped so the box stays inside the frame from bounds.x and bounds.y.
     */
    void refreshLayout() {
        Graphics2D g = (Graphics2D) board.getGraphics();
        AffineTransform oa = g.getTransform();
        AffineTransform zoomAt = board.getViewTransform();
        g.transform(zoomAt);
        // With autoSize, wrapping first uses all the space up to the frame's right edge; the width
        // is shrunk to fit the text further down.
        if (autoSize) {
            bounds.width = (int) EerayDM.getDM().frameWidth - bounds.x;
            bounds.height = (int) EerayDM.getDM().frameHeight - bounds.y;
        }
        text = sharedEditor.getText();
        Vector newLines = new Vector();
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.trim().length() == 0) {
                newLines.add(s);
            } else {
                // bounds is in page units, so its width is multiplied by the horizontal scale to
                // wrap against view pixels.
                Vector wrappedDdata = wrapLine(g, s, (int) (bounds.width * zoomAt.getScaleX()));
                for (int j = 0; j < wrappedDdata.size(); j++) {
                    newLines.add(wrappedDdata.elementAt(j));
                }
            }
        }
        g.setTransform(oa);
        g.dispose();
        // Line height and widths come from the editor's own font, which was scaled by the zoom
        // when the edit started, so these values are in view pixels.
        Graphics editorG = sharedEditor.getGraphics();
        FontMetrics fm = editorG.getFontMetrics();
        editorG.dispose();
        int lineCount = newLines.size();
        // split drops trailing empty strings, so a final newline would not be counted; the extra
        // line gives the caret's empty last line room. Example: 'ab' followed by a newline splits
        // to one line and is counted as two.
        if (text.endsWith("\n")) {
            lineCount++;
        }
        // Example: a line height of 20 with three lines at zoom 2 gives 60 / 2 = 30 page units.
        int hei = (int) (fm.getHeight() * lineCount / zoomAt.getScaleY());
        if (hei < (int) (EerayDM.getDM().frameHeight - bounds.y)) {
            bounds.height = hei;
        } else {
            bounds.height = (int) EerayDM.getDM().frameHeight - bounds.y;
        }
        if (autoSize) {
            bounds.width = 0;
            for (int i = 0; i < newLines.size(); i++) {
                String l = (String) newLines.elementAt(i);
                if (l.trim().length() == 0) {
                    continue;
                }
                // The widest visible line, converted to page units, sets the width, capped at the
                // frame's right edge.
                int wi = (int) (fm.stringWidth(l) / zoomAt.getScaleX());
                bounds.width = bounds.width > wi ? bounds.width : wi;
                if (bounds.width > EerayDM.getDM().frameWidth - bounds.x) {
                    bounds.width = EerayDM.getDM().frameWidth - bounds.x;
                }
            }
            // Two W widths of padding are added only if they still fit, leaving room for the next
            // typed character.
            if (bounds.width + fm.stringWidth("WW") / zoomAt.getScaleX() < EerayDM.getDM().frameWidth - bounds.x) {
                bounds.width += fm.stringWidth("WW") / zoomAt.getScaleX();
            }
        }
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        sharedEditor.setPreferredSize(new Dimension((int) (bounds.width * zoomAt.getScaleX()), (int) (bounds.height * zoomAt.getScaleY())));
        // The editor is sized back in view pixels; setSize applies the size at once, without
        // waiting for a layout pass.
        sharedEditor.setSize(new Dimension((int) (bounds.width * zoomAt.getScaleX()), (int) (bounds.height * zoomAt.getScaleY())));
        sharedEditor.validate();
        sharedEditor.repaint();
        // Only the width and height of screenBounds are updated here; its position is set by the
        // mouse handlers.
        screenBounds.width = (int) (bounds.width * zoomAt.getScaleX());
        screenBounds.height = (int) (bounds.height * zoomAt.getScaleY());
    }

    /**
     * Starts a fresh, empty edit at the pressed point: it takes over the shared editor, records
     * the anchor in page and view coordinates, attaches a document listener and shows a small
     * editor there.
     */
    @Override
    public void onPress(PageMouseEvent event) {
        if (active != null && active != this) {
            active.finish();
        }
        active = this;
        board = event.getCanvas();
        loadAttributes();
        lineStyle = 1;
        lineWidth = 1.0F;
        applyStyle(event.getCanvas().getGraphics2D());
        AffineTransform zoomAT = event.getTransform();
        // Translation is dropped from the event's transform, so only the zoom scales the editor
        // font.
        AffineTransform at = new AffineTransform(zoomAT.getScaleX(), 0, 0, zoomAT.getScaleY(), 0, 0);
        Font currentFont = font.deriveFont(at);
        sharedEditor.setFont(currentFont);
        // The editor is cleared before this instance's listener is attached, so clearing does not
        // call refreshLayout for this instance.
        sharedEditor.setText("");
        sharedEditor.requestFocusInWindow();
        firstP.x = event.getPageX();
        firstP.y = event.getPageY();
        lastP.x = event.getPageX();
        lastP.y = event.getPageY();
        bounds.x = (float) event.getPageX();
        bounds.y = (float) event.getPageY();
        bounds.width = 0;
        bounds.height = 0;
        startPoint3.x = event.getViewX();
        startPoint3.y = event.getViewY();
        screenBounds.x = event.getViewX();
        screenBounds.y = event.getViewY();
        screenBounds.width = 0;
        screenBounds.height = 0;
        autoSize = true;
        document = sharedEditor.getDocument();
        documentListener = new DrawletTextListener(this);
        document.addDocumentListener(documentListener);
        sharedEditor.setPreferredSize(new Dimension(10, sharedEditor.getFont().getSize()));
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        sharedEditor.setVisible(true);
        board.add(sharedEditor, new XYConstraints(screenBounds.x, screenBounds.y, -1, -1), -1);
        board.validate();
    }

    /**
     * Rubber-bands the box between the press point and the current point; taking the minimum for
     * the corner and the absolute difference for the size lets the drag go in any direction. The
     * page size is the view size divided by the zoom, e.g. a 200 by 100 pixel drag at zoom 2 gives
     * 100 by 50.
     */
    @Override
    public void onDrag(PageMouseEvent event) {
        lastP.x = event.getPageX();
        lastP.y = event.getPageY();
        bounds.x = Math.min(firstP.x, lastP.x);
        bounds.y = Math.min(firstP.y, lastP.y);
        screenBounds.x = Math.min(startPoint3.x, event.getViewX());
        screenBounds.y = Math.min(startPoint3.y, event.getViewY());
        screenBounds.width = Math.abs(startPoint3.x - event.getViewX());
        screenBounds.height = Math.abs(startPoint3.y - event.getViewY());
        AffineTransform zoomAT = event.getTransform();
        bounds.width = (float) (screenBounds.width / zoomAT.getScaleX());
        bounds.height = (float) (screenBounds.height / zoomAT.getScaleY());
        sharedEditor.setPreferredSize(new Dimension(screenBounds.width, screenBounds.height));
        sharedEditor.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        // Re-adding the editor with new constraints moves it to the box's current top-left corner.
        board.add(sharedEditor, new XYConstraints(screenBounds.x, screenBounds.y, -1, -1), -1);
        board.validate();
    }

    /**
     * Settles the box the same way onDrag does, then chooses between fixed and automatic sizing.
     */
    @Override
    public void onRelease(PageMouseEvent event) {
        lastP.x = event.getPageX();
        lastP.y = event.getPageY();
        bounds.x = Math.min(firstP.x, lastP.x);
        bounds.y = Math.min(firstP.y, lastP.y);
        screenBounds.x = Math.min(startPoint3.x, event.getViewX());
        screenBounds.y = Math.min(startPoint3.y, event.getViewY());
        screenBounds.width = Math.abs(startPoint3.x - event.getViewX());
        screenBounds.height = Math.abs(startPoint3.y - event.getViewY());
        AffineTransform zoomAT = event.getTransform();
        bounds.width = (float) (screenBounds.width / zoomAT.getScaleX());
        bounds.height = (float) (screenBounds.height / zoomAT.getScaleY());
        sharedEditor.setPreferredSize(new Dimension(screenBounds.width, screenBounds.height));
        // A box wider than 10 pixels and taller than one font size keeps its dragged width; a
        // plain click (0 by 0) or a tiny drag falls back to a one-line editor that grows with the
        // text.
        if (screenBounds.width > 10 && screenBounds.height > sharedEditor.getFont().getSize()) {
            autoSize = false;
        } else {
            sharedEditor.setPreferredSize(new Dimension(10, sharedEditor.getFont().getSize()));
            autoSize = true;
        }
        sharedEditor.requestFocus();
    }

    @Override
    public String shapeData() {
        // line breaks are encoded so the text fits into the comma-separated parameter string
        String modifiedString = new String(text).replaceAll("\r\n", "_EerayNR_");
        // CRLF pairs are replaced before lone \n and \r, so each pair becomes one marker, not two.
        modifiedString = modifiedString.replaceAll("\n", "_EerayNR_");
        modifiedString = modifiedString.replaceAll("\r", "_EerayNR_");
        // Field order is font name, size, x, y, width, height, text. createFromString reads them in this
        // order. The text comes last because it may contain commas, and the font name must not
        // contain one.
        String param = font.getFontName() + "," + font.getSize() + ",";
        param += dec.format(bounds.x) + ",";
        param += dec.format(bounds.y) + ",";
        param += dec.format(bounds.width) + ",";
        param += dec.format(bounds.height) + ",";
        param += modifiedString;
        return param;
    }

    @Override
    public Drawlet createFromString(DrawPanel board, String command, String paramString) {
        // Parses shapeData output into a new instance, moving begIndex and endIndex from comma to
        // comma; the font is always rebuilt as plain, and a missing comma or a malformed number
        // throws.
        Dtext dtext = new Dtext();
        int begIndex = parseHeader(board, command, dtext, paramString);
        // parseHeader returns the index of the comma that comes before the font name.
        int endIndex = paramString.indexOf(',', begIndex + 1);
        String subString = paramString.substring(begIndex + 1, endIndex);
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        int fontSize = Integer.parseInt(paramString.substring(begIndex + 1, endIndex));
        dtext.font = new Font(subString, Font.PLAIN, fontSize);
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        dtext.bounds.x = Float.parseFloat(paramString.substring(begIndex + 1, endIndex));
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        dtext.bounds.y = Float.parseFloat(paramString.substring(begIndex + 1, endIndex));
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        dtext.bounds.width = Float.parseFloat(paramString.substring(begIndex + 1, endIndex));
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        dtext.bounds.height = Float.parseFloat(paramString.substring(begIndex + 1, endIndex));
        begIndex = endIndex;
        endIndex = paramString.indexOf(',', begIndex + 1);
        // The text takes everything after the comma that follows the height, so commas inside the
        // text are kept.
        subString = paramString.substring(begIndex + 1);
        // Every marker becomes \r\n, so a lone \n or \r comes back as \r\n.
        subString = subString.replaceAll("_EerayNR_", "\r\n");
        AppLog.debug("String: " + subString);
        dtext.text = new String(subString);
        return dtext;
    }

    /**
     * Java serialization hook; it must read exactly what writeObject writes, in the same order:
     * common fields, font name, font size, the four bounds floats, then the text.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        readCommon(in);
        String fontName = in.readUTF();
        int fontSize = in.readInt();
        font = new Font(fontName, java.awt.Font.PLAIN, fontSize);
        bounds = new Rectangle2D.Float();
        bounds.x = in.readFloat();
        bounds.y = in.readFloat();
        bounds.width = in.readFloat();
        bounds.height = in.readFloat();
        text = in.readUTF();
        // firstP and lastP are not stored; they come back as new points at the origin.
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        writeCommon(out);
        out.writeUTF(font.getFontName());
        out.writeInt(font.getSize());
        out.writeFloat(bounds.x);
        out.writeFloat(bounds.y);
        out.writeFloat(bounds.width);
        out.writeFloat(bounds.height);
        // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes, and
        // writeData has the same limit.
        out.writeUTF(text);
    }

    /**
     * Ends the edit: the editor's text is copied into text before the editor is detached, hidden
     * and taken off the board.
     */
    @Override
    public void prepare() {
        text = sharedEditor.getText();
        if (document != null) {
            document.removeDocumentListener(documentListener);
        }
        sharedEditor.setVisible(false);
        board.remove(sharedEditor);
        board.validate();
        // Passes the text's bottom-left corner, in page units, to the event context.
        board.getEventContext().updateTransform(board.getBoard().getPage(), bounds.x, bounds.y + bounds.height);
        board.requestFocus();
    }

    /**
     * Text made only of whitespace counts as not drawable.
     */
    @Override
    public boolean isDrawable() {
        if (text.trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the page rectangle moves; screenBounds keeps its old values.
     */
    @Override
    public void moveBy(float dx, float dy) {
        bounds.x += dx;
        bounds.y += dy;
    }

    /**
     * Reads the fields only when the leading long matches FORMAT_MARK; otherwise the instance
     * keeps its current values and the rest of the record stays unread.
     */
    @Override
    public void readData(ObjectInputStream in) throws ClassNotFoundException, IOException {
        long mark = in.readLong();
        if (mark == FORMAT_MARK) {
            readFields(in);
        }
    }

    private void readFields(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readCommon(in);
        String fontName = in.readUTF();
        int fontSize = in.readInt();
        font = new Font(fontName, java.awt.Font.PLAIN, fontSize);
        bounds = new Rectangle2D.Float();
        bounds.x = in.readFloat();
        bounds.y = in.readFloat();
        bounds.width = in.readFloat();
        bounds.height = in.readFloat();
        text = in.readUTF();
        firstP = new Point2D.Float();
        lastP = new Point2D.Float();
    }

    /**
     * Same field layout as writeObject, preceded by FORMAT_MARK so that readData can recognise it.
     */
    @Override
    public void writeData(ObjectOutputStream out) throws IOException {
        out.writeLong(FORMAT_MARK);
        writeCommon(out);
        out.writeUTF(font.getFontName());
        out.writeInt(font.getSize());
        out.writeFloat(bounds.x);
        out.writeFloat(bounds.y);
        out.writeFloat(bounds.width);
        out.writeFloat(bounds.height);
        out.writeUTF(text);
    }

    public String getText() {
        return text;
    }

    /**
     * Hit test in page coordinates, using the height last set by draw, refreshLayout or a layout
     * method.
     */
    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public void onMove(PageMouseEvent event) {
    }

    /**
     * Plays the shape onto a canvas: the cursor is animated to the box's top-left corner, the text
     * is drawn, and the cursor is then moved to the bottom-right corner, with both corners
     * truncated to whole units.
     */
    @Override
    public void drawTo(DrawingThread canvas, Graphics2D graphics, AffineTransform at) {
        applyStyle(graphics);
        Point point = new Point((int) bounds.getX(), (int) bounds.getY());
        Point point2 = new Point((int) (bounds.getX() + bounds.getWidth()), (int) (bounds.getY() + bounds.getHeight()));
        canvas.animateTo(point);
        draw(graphics, at);
        canvas.moveCursor(point2);
    }
}
