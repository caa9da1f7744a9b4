/*
 * Base class for whiteboard drawing tools. Each subclass turns press, drag, move and release
 * events on a DrawPanel into a shape, draws it through a Graphics2D, and in finish() sends it to
 * the board as comma-separated text and adds it to the board. Style and header values are loaded
 * from the board when a gesture starts. toMessage writes them as a header, parseHeader reads them
 * back, and writeCommon/readCommon stream them. The static fields active, firstP, lastP and name
 * are shared by every instance.
 */
package whiteBoard.drawlet;

import app.drawtool.LayoutConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.ImageIcon;

import pelreVo.EerayDM;

import util.AppLog;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.GraphicsAttribute;
import whiteBoard.PageMouseEvent;

public abstract class Drawlet implements LayoutConstants, Serializable, Cloneable {
	private static final long streamMagic = 42L;
	/**
	 * Set true by parseHeader for drawlets rebuilt from a message; copyTo resets it to false.
	 */
	boolean restored = false;
	int lineStyle = 1;
	float lineWidth = 1.f;
	/**
	 * Packed RGB int. applyStyle builds new Color(color), so any alpha bits are dropped and the
	 * color is drawn opaque.
	 */
	int color;
	Graphics2D g = null;
	public boolean selected = false;
	/**
	 * Holds the current login id for copies made by copyTo, or the ws argument of parseHeader for
	 * rebuilt drawlets.
	 */
	public String tag = "";
	int pageNumber;
	String label;
	int canvasWidth;
	int canvasHeight;
	Font font;
	public static String version = "QuanoTec Drawlet 2.0";
	/**
	 * Shared by the header and all shape data, so numbers use a dot, no grouping and at most two
	 * decimals: 1234.5678f is written "1234.57".
	 */
	protected static DecimalFormat dec = new DecimalFormat("0.###",
			DecimalFormatSymbols.getInstance(Locale.US));
	String cursorPath;
	String iconBase;
	DrawPanel board = null;
	
	/**
	 * The drawlet whose gesture is in progress. A tool's onPress sets it, and finish() and
	 * copyTo() clear it.
	 */
	public static Drawlet active;
	/**
	 * Press and current pointer positions in page coordinates. Because they are static, every
	 * drawlet shares them, and they hold meaning only during one gesture.
	 */
	static Point2D.Float firstP = new Point2D.Float();
	static Point2D.Float lastP = new Point2D.Float();
	/**
	 * Overwritten by each subclass constructor, so getName returns the name of the most recently
	 * constructed tool for every instance.
	 */
	static String name;
	/**
	 * Each construction reapplies these settings to the shared formatter, and the two-digit cap
	 * overrides the three digits allowed by the pattern.
	 */
	public Drawlet() {
		dec.setMaximumFractionDigits(2);
		dec.setGroupingUsed(false);
	}

	/**
	 * Requires this.board to be set, or the board calls throw NullPointerException. The copy
	 * starts unselected and not restored, is tagged with the current login id, and the shared
	 * active drawlet is cleared.
	 */
	protected void copyTo(Drawlet target) {
		target.color = color;
		target.font = font;
		target.lineStyle = lineStyle;
		target.lineWidth = lineWidth;
		target.board = board;
		active = null;
		target.restored = false;
		target.selected = false;
		target.tag = EerayDM.getDM().getLoginId();
		target.label = board.getCurrentToolName();
		target.canvasWidth = board.getDropAction();
		target.canvasHeight = board.getActiveLayerIndex();
		target.pageNumber = board.getDrawletCount();
		// The Graphics2D is shared, so xorMode/paintMode on the copy switch the same context.
		target.g = g;
	}

	public void setBoard(DrawPanel page) {
		this.board = page;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns the fifteen concrete tool class names in a fixed order.
	 */
	public static String[] getDrawletClassNames() {
		return new String[] { Dselect.class.getName(), ScalePage.class.getName(),
				Dfluorescent.class.getName(), Dtext.class.getName(),
				Dpytext.class.getName(), Dpen.class.getName(),
				Dlink.class.getName(), Dline.class.getName(),
				Drectangle.class.getName(), DfillRectangle.class.getName(),
				Dcircle.class.getName(), DfillCircle.class.getName(),
				Dpolygon.class.getName(), DfillPolygon.class.getName(),
				Dimage.class.getName() };
	}

	public int contrast() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public String getName() {
		return name;
	}

	/**
	 * May return null or an instance other than this.
	 */
	public Drawlet help() {
		return active;
	}

	public boolean isRestored() {
		return restored;
	}

	public int pageNumber() {
		return pageNumber;
	}

	public int width() {
		return canvasWidth;
	}

	public int height() {
		return canvasHeight;
	}

	public static String getVersion() {
		return version;
	}

	public Graphics2D getGraphics() {
		return g;
	}

	public String label() {
		return label;
	}

	/**
	 * XOR against white restores the pixels beneath when the same shape is drawn twice. This acts
	 * on this.g, so loadAttributes or applyStyle must have set it first.
	 */
	public void xorMode() {
		g.setXORMode(Color.white);
	}

	public void paintMode() {
		g.setPaintMode();
	}

	/**
	 * The board must be set first, which onPress does through setBoard. Reads the board's tool
	 * attributes and a fresh Graphics2D, then applies them.
	 */
	public void loadAttributes() {
		GraphicsAttribute appraise = board.getToolAttribute();
		g = (Graphics2D) board.getGraphics();
		color = appraise.getColor();
		font = appraise.getFont();
		lineStyle = appraise.getLineStyle();
		lineWidth = appraise.getLineWidth();
		label = board.getCurrentToolName();
		canvasWidth = board.getDropAction();
		pageNumber = board.getDrawletCount();
		canvasHeight = board.getActiveLayerIndex();
		applyStyle(g);
	}

	/**
	 * Uses black and 12-point plain Dialog, and leaves lineStyle and lineWidth as they are
	 * (initially a solid stroke of width 1).
	 */
	public void loadDefaultAttributes() {
		g = (Graphics2D) board.getGraphics();
		color = (Color.black).getRGB();
		font = new Font("Dialog", Font.PLAIN, 12);
		label = board.getCurrentToolName();
		canvasWidth = board.getDropAction();
		pageNumber = board.getDrawletCount();
		canvasHeight = board.getActiveLayerIndex();
		applyStyle(g);
	}

	/**
	 * Also stores g as this.g, so later xorMode/paintMode calls act on this context. Style 1 is
	 * solid with round caps and joins; every other value is dashed.
	 */
	public void applyStyle(Graphics2D g) {
		this.g = g;
		g.setColor(new Color(color));
		g.setFont(font);
		if (lineStyle == 1) {
			g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, lineWidth, null, 0));
		} else {
			// dashed line: dash length follows the line width
			if (lineWidth <= 0) {
				// A width of zero or less would give a non-positive dash length, which BasicStroke
				// rejects. The forced width of 1 stays in the field, so it is also what gets sent
				// and saved.
				lineWidth = 1.0f;
			}
			// A one-entry dash array alternates dash and gap of equal length, so width 3 gives
			// 6-pixel dashes with 6-pixel gaps.
			g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, lineWidth, new float[] {
							2 * lineWidth, }, 0));
		}
	}

	/**
	 * Loads the cursorPath image from a jar in the working directory and puts the hotspot at its
	 * top-left pixel.
	 */
	public Cursor createToolCursor() {
		String pro = System.getProperty("user.dir");
		Image i = null;
		try {
			i = Toolkit.getDefaultToolkit().getImage(
					new URL("jar:file:" + pro + "/eerayQuanoTecBase.jar!/pelreVo/"
							+ cursorPath));

		} catch (MalformedURLException ex) {
			AppLog.error(ex.getMessage());
		}
		Cursor newCursor = Toolkit.getDefaultToolkit().createCustomCursor(i,
				new Point(0, 0), "");
		return newCursor;
	}

	/**
	 * Builds icons from iconBase with the suffixes 1.png, 2.png and 3.png. A malformed URL leaves
	 * that slot and the later ones null.
	 */
	public ImageIcon[] loadIcons() {
		ImageIcon[] icon = new ImageIcon[3];
		System.out.println(iconBase);
		String pro = System.getProperty("user.dir");
		try {
			icon[0] = new ImageIcon(new URL("jar:file:" + pro
					+ "/eerayQuanoTecBase.jar!/pelreVo/" + iconBase + "1.png"));

			icon[1] = new ImageIcon(new URL("jar:file:" + pro
					+ "/eerayQuanoTecBase.jar!/pelreVo/" + iconBase + "2.png"));

			icon[2] = new ImageIcon(new URL("jar:file:" + pro
					+ "/eerayQuanoTecBase.jar!/pelreVo/" + iconBase + "3.png"));
			return icon;
		} catch (MalformedURLException ex) {
			return icon;
		}
	}

	// draws the eight handles around the bounds, skipping the center
	public void drawSelectionHandles(Graphics2D g2) {
		g2.setColor(new Color(255,26,151));
		Rectangle2D rect = getBound2();
		// Handles sit at half steps of the bounds. For x=10, y=20, width 100 and height 40, they
		// fall at x 10, 60 and 110 and y 20, 40 and 60, and (60,40) is skipped.
		float thirdWidth = (float) rect.getWidth() / (float) 2;
		float thirdHeight = (float) rect.getHeight() / (float) 2;

		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++) {
				float x = (float) rect.getX() + thirdWidth * i;
				float y = (float) rect.getY() + thirdHeight * j;
				if (i != 1 || j != 1) {
					// Toggles this.g, not g2. Drectangle.draw calls applyStyle(g2) first, which
					// makes them the same context.
					xorMode();
					// Each handle is a 5-by-5 square starting two pixels up and left of its point.
					g2.fill(new Rectangle2D.Float(x - 2, y - 2, 5, 5));
					paintMode();
				}
			}
	}

	public abstract Drawlet duplicate();
	public abstract void draw(Graphics2D g2, AffineTransform TAffine);
    public abstract void drawTo(DrawingThread dt, Graphics2D g2, AffineTransform TAffine);
    public abstract void onPress(PageMouseEvent pme);
    public abstract void onDrag(PageMouseEvent pme);    
    public abstract void onMove(PageMouseEvent pme);
    public abstract void onRelease(PageMouseEvent pme);      	
	public abstract Drawlet createFromString(DrawPanel page, String ws,
			String wdc);

	public abstract Rectangle2D.Float getBound2();

	public abstract boolean isDrawable();

	public abstract void moveBy(float seta1, float seta2);

	public abstract String shapeData();

	/**
	 * Fills newDrawlet's header, marks it restored and tags it with ws. It returns the index of
	 * the comma after the line width, where the subclass starts reading its shape data. A label
	 * containing a comma shifts every later field. A missing comma makes substring throw
	 * StringIndexOutOfBoundsException, and a bad number throws NumberFormatException.
	 */
	public static int parseHeader(DrawPanel page, String ws,
			Drawlet newDrawlet, String wdc) {
		newDrawlet.board = page;
		newDrawlet.tag = ws;
		newDrawlet.restored = true;
		int start = wdc.indexOf(',');
		// the first field is the class name and is skipped
		wdc.substring(0, start);
		// The assignment inside substring moves start to the next comma, so each value is read
		// from between two consecutive commas.
		newDrawlet.pageNumber = Integer.parseInt(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.label = wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1));
		newDrawlet.canvasWidth = Integer.parseInt(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.canvasHeight = Integer.parseInt(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.color = Integer.parseInt(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.lineStyle = Integer.parseInt(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		newDrawlet.lineWidth = Float.parseFloat(wdc.substring(start + 1,
				start = wdc.indexOf(',', start + 1)));
		return start;
	}

	/**
	 * Must read in exactly the order writeCommon writes.
	 */
	public void readCommon(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		tag = (String) in.readObject();
		restored = in.readBoolean();
		pageNumber = in.readInt();
		label = in.readUTF();
		canvasWidth = in.readInt();
		canvasHeight = in.readInt();
		color = in.readInt();
		lineStyle = in.readInt();
		lineWidth = in.readFloat();
	}

	public void writeCommon(ObjectOutputStream out) throws IOException {
		out.writeObject(tag);
		out.writeBoolean(restored);
		out.writeInt(pageNumber);
		out.writeUTF(label);
		out.writeInt(canvasWidth);
		out.writeInt(canvasHeight);
		out.writeInt(color);
		out.writeInt(lineStyle);
		out.writeFloat(lineWidth);
	}

	/**
	 * Returns false without sending when toMessage yields null; otherwise returns the board's send
	 * result.
	 */
	public boolean push() {
		String req = toMessage();
		if (req != null)
			return board.sendMessage(req);
		else
			return false;
	}

	/**
	 * A fixed prefix comes first; parseHeader skips it together with the class name as the first
	 * field. The header order matches parseHeader, for example ",3,Rect,0,1,-16777216,1,1.5,"
	 * followed by shapeData.
	 */
	public String toMessage() {
		if (isDrawable()) {
			String head = "EERAYDRAW ";
			head += getClass().getName();
			head += ",";
			head += pageNumber + ",";
			head += label + ",";
			head += canvasWidth + ",";
			head += canvasHeight + ",";
			head += color + ",";
			head += lineStyle + ",";
			head += dec.format(lineWidth) + ",";
			head += shapeData();
			return head;
		} else
			return null;
	}

	void clearActive() {
		active = null;
	}

	/**
	 * Runs first in finish(); it does nothing here.
	 */
	void prepare() {
	}

	/**
	 * When the shape is drawable, it is drawn and sent. A successful send adds it to the board,
	 * except for Dselect; a failed send repaints the board. The active drawlet is cleared in every
	 * case.
	 */
	public final void finish() {
		prepare();
		paintMode();

		if (isDrawable()) {
			redraw();
			if (push()) {
				if (!(this instanceof Dselect)) {
					board.addDrawlet(this);
				}
			} else {
				board.repaint();
			}
		}
		clearActive();
	}

	/**
	 * Uses this.g, so g must already be set.
	 */
	protected void redraw() {
		draw(g, board.getViewTransform());
	}

	@Override
	public final String toString() {
		// Returns only the shape data, without the header.
		return shapeData();
	}

	public abstract void readData(ObjectInputStream in)
			throws ClassNotFoundException, IOException;

	public abstract void writeData(ObjectOutputStream out)
			throws IOException;

	public abstract boolean contains(float seta1, float seta2);

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {

	}

	private void writeObject(ObjectOutputStream out) throws IOException {

	}

	public void setRestored(boolean reset) {
		restored = reset;
	}

	public void setPageNumber(int pageNum) {
		pageNumber = pageNum;
	}

	public void setCanvasHeight(int surface_cy) {
		canvasHeight = surface_cy;
	}

	public void setCanvasWidth(int surface_cx) {
		canvasWidth = surface_cx;
	}

	public void setColor(int icolor) {
		color = icolor;
	}

	public void setLineStyle(int style) {
		lineStyle = style;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setLabel(String lab) {
		label = lab;
	}
}
