/*
 * Places a labelled hyperlink on the whiteboard: a press opens a dialog for the label and address,
 * sizes the item from the font metrics and the link icon, and finishes at once. A double click on
 * the item launches the address when it is http or https. Drawing puts the icon, a gradient band
 * and the coloured label inside bounds. The item is written to a comma-separated text form, with
 * commas in the label and address encoded, and to two binary layouts that also carry the icon.
 * linkIcon is static, so every instance shares the icon the constructor loads, and deserializing
 * any instance replaces it.
 */
package whiteBoard.drawlet;

import i18n.I18nClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import util.Tools;

import whiteBoard.DrawPanel;
import whiteBoard.DrawingThread;
import whiteBoard.EditLinkDialog;
import whiteBoard.GraphicsAttribute;
import whiteBoard.PageMouseEvent;

/**
 * Item for displaying and activating HTML links.
 */
public class Dlink extends Drawlet implements Serializable
{
	/**
	 * Written first by writeData; readData reads the body only when the long read back matches.
	 */
	private static final long FORMAT_MARKER = 42;
	
	/**
	 * Used as the layer index counted in initGraphics and stored there in canvasHeight.
	 */
	static final int TEXT_MODE = 2;
	/**
	 * Shared by all instances and loaded only while still null; draw and onPress read its size, so
	 * a failed load leaves it null for them.
	 */
	static ImageIcon linkIcon = null;

	String text         = null;	// Label
	String url          = null;
	
	/**
	 * Both gradient ends are partly transparent, alpha 0.4 rising to 0.6 left to right.
	 */
	static final Color gradientStart = new Color(0.61176f, 0.45098f, 0.26274f, 0.4f);
	static final Color gradientEnd = new Color(0.9098f, 0.67058f, 0.39216f, 0.6f);
	static final Color textColor = new Color(0.062745f, 0.52549f, 1.0f);
	
	public Dlink()
	{
		super ();
		// The icon is looked up inside a jar in the working directory; a malformed URL is
		// swallowed and leaves linkIcon unchanged.
		String path = System.getProperty("user.dir"); 
		try
		{
			if( linkIcon==null )
				linkIcon = new ImageIcon(new URL("jar:file:" + path + "/eerayQuanoTecBase.jar!/pelreVo/" + "buttons/linkimage.gif"));
		}
		catch (MalformedURLException e)
		{
		}
		cursorPath = "cursor/link.gif";
		iconBase = "cursor/link";
		name = I18nClient.getDM().getKey( "Link" );
	}

	@Override
	public Dlink duplicate()
	{
		Dlink d = new Dlink();
		copyTo(d);
		d.bounds.setRect(bounds);
		d.text = text;
		d.url = url;
		return d;
	}
	
	/**
	 * Top-left is the press point; width is label width plus icon width, height the larger of font
	 * and icon height.
	 */
	public Rectangle2D.Float bounds = new Rectangle2D.Float();
	@Override
	public void draw(Graphics2D g, AffineTransform preTransform)
	{
		AffineTransform old = g.getTransform();
		g.transform(preTransform);
		applyStyle(g);
		FontMetrics fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(text);
		int fontHeight = fm.getHeight();
		Rectangle2D dimensions = fm.getStringBounds(text, g);
		int imageWidth = linkIcon.getIconWidth();
		int imageHeight = linkIcon.getIconHeight();
		// The taller of icon and text sets the row height; with font height 16 and icon height 20,
		// the icon sits at offset 0, the band at (20-16)/2 = 2, and the baseline at 18 minus the
		// descent.
		int totalHeight = (fontHeight > imageHeight) ? fontHeight : (int)imageHeight;
		g.drawImage(linkIcon.getImage(), (int)bounds.x, (int)bounds.y + (totalHeight - imageHeight)/2, 
				imageWidth, imageHeight, null);
		g.setPaint(new GradientPaint(bounds.x, bounds.y, gradientStart, bounds.x + textWidth, bounds.y, gradientEnd));
		g.fillRect((int)bounds.x + imageWidth, (int)bounds.y + (totalHeight - fontHeight)/2, textWidth, fontHeight);
		g.setColor(textColor);
		g.drawString(text, (int)bounds.x + imageWidth, (int)bounds.y + (totalHeight + fontHeight)/2 - fm.getDescent());
		g.setTransform(old);
	}

	@Override
	public void onPress(PageMouseEvent e)
	{
		if( active != null &&
			active != this )
			active.finish();
		active = this;
		
		setBoard( e.getCanvas() );
		initGraphics();
		// Font metrics come from the canvas graphics, which are released right after; the metrics
		// object is used later to size the item.
		Graphics g = e.getCanvas().getGraphics();
		FontMetrics fm = g.getFontMetrics();
		g.dispose();

		EditLinkDialog dlg = new EditLinkDialog( e.getCanvas().getBoard() );
		util.Tools.center( dlg );
		dlg.setVisible( true );
		// A cancelled dialog clears active and leaves the item without label or address, so
		// isDrawable reports false.
		if( !dlg.accepted )
		{
			dlg.dispose();
			active = null;
			return;
		}
		
		text = dlg.getLabel();
		url = dlg.getUrl().trim();
		dlg.dispose();
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		int textWidth = 0;
		int fontHeight = 0;
		int imageWidth = 0;
		int imageHeight = 0;
		int totalWidth = 0;
		int totalHeight = 0;
		
		// With no label the method returns before setting bounds, leaving the item not drawable.
		if ((text == null) || (text.length() == 0) || (url == null) || (url.length() == 0))
		{
			return;
		}
		else
		{
			textWidth = fm.stringWidth(text);
			fontHeight = fm.getHeight();
			imageWidth = linkIcon.getIconWidth();
			imageHeight = linkIcon.getIconHeight();
			totalWidth = textWidth + imageWidth;
			totalHeight = (fontHeight > imageHeight) ? fontHeight : (int)imageHeight;
			firstP.x = e.getPageX();
			firstP.y = e.getPageY();
			bounds.setFrame(firstP.x, firstP.y, totalWidth, totalHeight);
			redraw();
			xorMode();
			finish();
		}
	}

	public void initGraphics()
	{
		// Copies the current tool attributes into the shared drawing fields; canvasWidth,
		// pageNumber and canvasHeight receive the drop action, the drawlet count of layer
		// TEXT_MODE and TEXT_MODE itself.
		GraphicsAttribute attr = board.getToolAttribute();
		g = (Graphics2D) board.getGraphics();
		font = attr.getFont();
		color = attr.getColor();
		lineStyle = attr.getLineStyle();
		lineWidth = attr.getLineWidth();
		label = board.getCurrentToolName();
		canvasWidth = board.getDropAction();
		pageNumber = board.getBoard().getPage().getLayer(TEXT_MODE).getDrawletCount();
		canvasHeight = TEXT_MODE;
		applyStyle(g);
	}

	@Override
	public void onDrag(PageMouseEvent e)
	{
	}
	
	/**
	 * Opens the link on a double click.
	 */
	@Override
	public void onMove(PageMouseEvent e)
	{
		// Acts only on a click count of 2 and an http or https address; the address is passed as
		// its own array element to the explorer command, and an IOException is shown in a message
		// dialog.
		if( e.getEvent().getClickCount() == 2 && isWebUrl(url) )
		{
			try
			{
				Runtime.getRuntime().exec(new String[] { "explorer", url });
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(null, ex.getMessage());
			}
		}
	}

	@Override
	public void onRelease(PageMouseEvent e)
	{
	}

	private static boolean isWebUrl(String s)
	{
		// Null or unparsable input gives false; the scheme compare ignores case, so "HTTPS"
		// passes.
		if( s == null )
			return false;
		try
		{
			String protocol = new URL(s).getProtocol();
			return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
		}
		catch (MalformedURLException ex)
		{
			return false;
		}
	}

	@Override
	public Rectangle2D.Float getBound2()
	{
		return (Rectangle2D.Float)bounds.getBounds2D();
	}

	@Override
	public String shapeData()
	{
		String str = "";
		// Fields are font name, font size, label, address, x, y, width, height, each ending with a
		// comma.
		str += font.getFontName()		+ ",";
		str += font.getSize()	+ ",";
		// commas in the label or address are encoded so they stay inside their field
		str += text.replaceAll(",", "_EerayCM_")		+ ",";
		str += url.replaceAll(",", "_EerayCM_")		+ ",";
		str = str + dec.format(bounds.x) + ",";
		str = str + dec.format(bounds.y) + ",";
		str = str + dec.format(bounds.width) + ",";
		str = str + dec.format(bounds.height) + ",";
		return str;
	}	

	@Override
	public Drawlet createFromString(DrawPanel comp, String cmd, String parameters)
	{
		Dlink newItem = new Dlink();
		// parseHeader returns the index of the comma before the font name; each field is read
		// between consecutive commas.
		int index = parseHeader( comp, cmd, newItem, parameters );
		int index_next = parameters.indexOf(',', index + 1);

		String fontName = parameters.substring(index + 1, index_next);
		
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		int fontSize = Integer.parseInt(parameters.substring(index + 1, index_next));
		// Only name and size travel, so the rebuilt font is always PLAIN.
		newItem.font = new Font(fontName, Font.PLAIN, fontSize);
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		newItem.text = parameters.substring(index + 1, index_next).replaceAll("_EerayCM_", ",");

		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		newItem.url = parameters.substring(index + 1, index_next).replaceAll("_EerayCM_", ",");
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		Double x = Double.parseDouble( parameters.substring(index + 1, index_next) );
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		Double y = Double.parseDouble( parameters.substring(index + 1, index_next) );
		index = index_next;
		index_next = parameters.indexOf(',', index + 1);

		Double width = Double.parseDouble( parameters.substring(index + 1, index_next) );
		index = index_next;

		// The height is read up to the trailing comma, which shapeData always writes.
		Double height = Double.parseDouble( parameters.substring(index + 1, parameters.indexOf(',', index + 1) ) );
		newItem.bounds.setFrame(x.doubleValue(), y.doubleValue(), width.doubleValue(), height.doubleValue());

		return newItem;
	}

	@Override
	public void readData(ObjectInputStream ois) throws ClassNotFoundException, IOException
	{
		long marker1;
		marker1 = ois.readLong();
		if( marker1 == FORMAT_MARKER )
			readBody(ois);
	}
	
	private void readBody(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// The order must mirror writeData: common attributes, font name, size, icon object, label,
		// address, four floats.
		readCommon(ois);
		String fontName = ois.readUTF();
		int fontSize = ois.readInt();
		font = new Font(fontName, Font.PLAIN, fontSize);
		// Assigning the static field swaps the icon for every Dlink, not just this one.
		linkIcon = (ImageIcon)ois.readObject();
		text = ois.readUTF();
		url = ois.readUTF();
		bounds = new Rectangle2D.Float();
		float x = (float)ois.readFloat();
		float y = (float)ois.readFloat();
		float width = (float)ois.readFloat();
		float height = (float)ois.readFloat();
		bounds.setFrame(x, y, width, height);
		// The press points are not in the stream, so fresh ones are created for the rebuilt item.
		firstP = new Point2D.Float();
		lastP = new Point2D.Float();
	}
	
	@Override
	public void writeData(ObjectOutputStream oos) throws IOException
	{
		oos.writeLong(FORMAT_MARKER);
		writeCommon(oos);
		oos.writeUTF(font.getFontName());
		oos.writeInt(font.getSize());
		oos.writeObject(linkIcon);
		oos.writeUTF(text);
		oos.writeUTF(url);
		oos.writeFloat((float)bounds.x);
		oos.writeFloat((float)bounds.y);
		oos.writeFloat((float)bounds.width);
		oos.writeFloat((float)bounds.height);
	}

	@Override
	public boolean contains(float x, float y)
	{
		return bounds.contains( x, y );
	}

	@Override
	public boolean isDrawable()
	{
		// A label or address made only of whitespace counts as empty.
		if( text == null ||
		    text.trim().length() == 0 ||
		    url == null ||
		    url.trim().length() == 0 )
			return false;
		return true;
	}

	@Override
	public void moveBy(float dx, float dy)
	{
		// Only the origin shifts; the size worked out at creation stays.
		bounds.x += dx;
		bounds.y += dy;
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// Same layout as readBody, used by default serialization, where no marker precedes it.
		readCommon(ois);
		String fontName = ois.readUTF();
		int fontSize = ois.readInt();
		font = new Font(fontName, Font.PLAIN, fontSize);
		linkIcon = (ImageIcon)ois.readObject();
		text = ois.readUTF();
		url = ois.readUTF();
		bounds = new Rectangle2D.Float();
		float x = (float)ois.readFloat();
		float y = (float)ois.readFloat();
		float width = (float)ois.readFloat();
		float height = (float)ois.readFloat();
		bounds.setFrame(x, y, width, height);
		firstP = new Point2D.Float();
		lastP = new Point2D.Float();
	}
	
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		writeCommon(oos);
		oos.writeUTF(font.getFontName());
		oos.writeInt(font.getSize());
		oos.writeObject(linkIcon);
		oos.writeUTF(text);
		oos.writeUTF(url);
		oos.writeFloat((float)bounds.x);
		oos.writeFloat((float)bounds.y);
		oos.writeFloat((float)bounds.width);
		oos.writeFloat((float)bounds.height);
	}

	@Override
	public void drawTo(DrawingThread dt, Graphics2D g, AffineTransform preTransform)
	{
		applyStyle(g);
		// p1 is the top-left and p2 the bottom-right of bounds; the cursor animates to p1, the
		// item is drawn, and the cursor jumps to p2.
		Point p1 = new Point( (int)bounds.getX(), (int)bounds.getY() );
		Point p2 = new Point( (int)(bounds.getX()+bounds.getWidth()), (int)(bounds.getY()+bounds.getHeight()) );
		dt.animateTo( p1 );
		AffineTransform old = g.getTransform();
		g.transform(preTransform);
		// g already carries preTransform, so draw gets an identity transform and the transform is
		// applied only once.
		draw(g, new AffineTransform());
		g.setTransform(old);
		dt.moveCursor( p2 );
	}
}
