package whiteBoard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import pelreVo.EerayDM;

/**
 * A Page contains the state to be represented in one slide, it contains a list
 * of layers and a transform view of these layers.
 * 
 * A Layer is a list of Drawlet
 * A Drawlet is an object that can paint itself onto a graphics2D
 * 
 */
public class Page implements Cloneable, Serializable
{
  protected final static long STREAM_MAGIC = 42;

  public Page copy()
  {
    Page newPage = new Page();

    for (int i = 0; i < layers.size(); i++)
    {
      if (i >= newPage.getLayerCount())
        newPage.addLayer(new Layer());
      newPage.getLayer(i).getDrawlets().addAll(getLayer(i).getDrawlets());
    }
    return newPage;
  }
  protected int                        markIndex;                        // The  mark, based in  0

  protected int                        anchorIndex;

  protected Color                      background;

  protected Vector                     layers;                           // A Page is made of several layers; first element of this
                                                                           // vector is "bottom" layer

  protected java.util.LinkedList       removedLayers;

  protected Vector                     alternateLayers;                  // Layers moved aside by resetLayers, swapped back by
                                                                           // swapLayerLists / toggleLayerLists

  /** Index of the current layer in layers. */
  protected int                        currentLayer = 0;

  // Center of the last zoom, used by panTo.
  transient double                        offsetY      = 0.0;

  public Layer getLayer(int i)
  {
    return (Layer)layers.elementAt((int)i);
  }

  public int getLayerCount()
  {
    return layers.size();
  }

  public Layer getCurrentLayer()
  {
    return (Layer)layers.elementAt((int)currentLayer);
  }

  public Layer getLayerAt(final int a)
  {
    return (Layer)layers.elementAt((int)a);
  }

  public Layer getLayerByIndex(int a)
  {
    return (Layer)layers.elementAt((int)a);
  }

  public void insertLayer(Layer l, int where)
  {
    layers.insertElementAt(l, where);
  }

  public void swapLayers(int n1, int n2)
  {
    Layer l1 = (Layer)layers.elementAt(n1);
    Layer l2 = (Layer)layers.elementAt(n2);
    layers.setElementAt(l1, n2);
    layers.setElementAt(l2, n1);

  }

  public void addLayer(Layer l)
  {
    layers.addElement(l);
  }

  public void removeLayer(int n)
  {
    removedLayers.addLast(layers.elementAt(n));
    if (n > 0) // layer 0 is the background and is kept
      layers.remove(n);
  }

  public void resetLayers()
  {
    alternateLayers.clear();
    alternateLayers.addAll(layers);
    layers.clear();
    layers.add(new Layer());
    layers.add(new Layer());
    layers.add(new Layer());
  }

  public void swapLayerLists()
  {
    Vector t = layers;
    layers = alternateLayers;
    alternateLayers = t;
  }

  public void toggleLayerLists()
  {
    Vector t = layers;
    layers = alternateLayers;
    alternateLayers = t;
  }

  public Color getBackground()
  {
    return background;
  }

  public int getMarkIndex()
  {
    return markIndex;
  }

  public int getAnchorIndex()
  {
    return anchorIndex;
  }

  public Vector getLayers()
  {
    return layers;
  }

  public int getCurrentLayerIndex()
  {
    return currentLayer;
  }

  transient AffineTransform        transform;

  /** bounds stores the bounds of the page in non scaled coordinates. */
  protected java.awt.geom.Rectangle2D.Float bounds       = new java.awt.geom.Rectangle2D.Float(0, 0, EerayDM.getDM().frameWidth,
                                                                EerayDM.getDM().frameHeight);

  public Rectangle2D.Float getBounds()
  {
    return bounds;
  }

  public void setBackground(Color c)
  {
    this.background = c;
  }

  public void setMarkIndex(int i)
  {
    this.markIndex = i;
  }

  public void setAnchorIndex(int i)
  {
    this.anchorIndex = i;
  }

  public void setLayers(Vector v)
  {
    this.layers = v;
  }

  public void setCurrentLayerIndex(int i)
  {
    this.currentLayer = i;
  }

  public Page()
  {
    transform = new AffineTransform();
    markIndex = -1;
    anchorIndex = -1;
    background = Color.white;

    layers = new Vector();
    removedLayers = new java.util.LinkedList();
    alternateLayers = new Vector();

    layers.addElement(new Layer()); // Background Layer
    layers.addElement(new Layer());
    layers.addElement(new Layer());

  }

  // Serialization
  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    int layerCount = (int)in.readInt();
    transform = new AffineTransform();
    bounds = new java.awt.geom.Rectangle2D.Float(0, 0, EerayDM.getDM().frameWidth, EerayDM.getDM().frameHeight);
    markIndex = -1;
    anchorIndex = -1;
    background = Color.white;

    layers = new Vector();
    removedLayers = new java.util.LinkedList();
    alternateLayers = new Vector();
    layers.removeAllElements();

    for (int i = 0; i < layerCount; i++)
    {
      Layer dl = (Layer)in.readObject();
      layers.addElement(dl);
    }

  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    int s = layers.size();
    out.writeInt(s);
    for (int i = 0; i < s; i++)
    {
      Layer l = (Layer)layers.elementAt(i);
      out.writeObject(l);
    }
  }

  // Binary format: magic, layer count, then class name and contents of each layer
  public void readLayers(ObjectInputStream ois) throws ClassNotFoundException, IOException, IllegalAccessException,
      InstantiationException
  {
    // Read the magic to determine that we received a binary page.
    if (ois.readLong() != STREAM_MAGIC)
      throw new java.io.StreamCorruptedException("Not a binary page stream");

    layers = new Vector();
    readLayerEntries(ois);
  }

  protected void readLayerEntries(ObjectInputStream ois) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    int n = ois.readInt();

    for (int i = 0; i < n; i++)
    {
      String className = ois.readUTF();
      Layer l = newLayer(className);
      l.readFrom(ois);
      layers.addElement(l);
    }

  }

  private static Layer newLayer(String className) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    Class c = Class.forName(className, false, Page.class.getClassLoader());
    if (!Layer.class.isAssignableFrom(c))
      throw new java.io.InvalidClassException(className, "not a Layer");
    return (Layer)c.newInstance();
  }

  public void writeLayers(ObjectOutputStream oos) throws java.io.IOException
  {
    oos.writeLong(STREAM_MAGIC);
    int s = layers.size();
    oos.writeInt(s);
    for (int i = 0; i < s; i++)
    {
      Layer l = (Layer)layers.elementAt(i);
      oos.writeUTF(l.getClass().getName());
      l.writeTo(oos);
    }
  }

  /**
   * @return true if x and y (in non scaled coordinates) are contained in current
   *         bounds
   **/
  public boolean containsPoint(double x, double y)
  {
    return bounds.contains(x, y);

  }
  transient double                        offsetX      = 0.0;

  // Pan and Zoom functions update the transform in this class in a consistent manner
  public void panBy(double dx, double dy)
  {
    AffineTransform t = new AffineTransform(1.0, 0.0, 0.0, 1.0, dx, dy);
    transform.concatenate(t);
  }

  public void panTo(double px, double py)
  {
    AffineTransform t = new AffineTransform(1.0, 0.0, 0.0, 1.0, px - offsetX, py - offsetY);
    transform.concatenate(t);
  }

  public void zoomAround(java.awt.Dimension frameSize, double px, double py, double ratio)
  {
    try
    {
      offsetX = px;
      offsetY = py;
      final double zoomFactor = 1 + ratio;
      AffineTransform t = new AffineTransform(zoomFactor, 0, 0, zoomFactor, px * (1 - zoomFactor), py * (1 - zoomFactor));
      AffineTransform residual = t.createInverse();
      residual.concatenate(transform);
      residual.preConcatenate(transform.createInverse());
      Point2D.Double o = new Point2D.Double(px, py);
      Point2D o1 = residual.transform(o, null);
      transform.preConcatenate(t);
      // Refine the zoom operation so that it keeps the point at set screen coordinate.
      AffineTransform refinement = new AffineTransform(1, 0, 0, 1, o1.getX() - px, o1.getY() - py);
      transform.concatenate(refinement);

    } catch (NoninvertibleTransformException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * @return the page transform followed by the scaling from frame coordinates to frameSize
   */
  public AffineTransform getViewTransform(Dimension frameSize)
  {
    double xRatio = frameSize.width / EerayDM.getDM().frameWidth;
    double yRatio = frameSize.height / EerayDM.getDM().frameHeight;
    AffineTransform scaler = new AffineTransform(xRatio, 0, 0, yRatio, 0, 0);
    AffineTransform t = new AffineTransform();
    t.preConcatenate(transform);
    t.preConcatenate(scaler);
    return t;
  }

  public void paintScaled(Graphics2D g2, Dimension frameSize)
  {
    AffineTransform t = getViewTransform(frameSize);
    AffineTransform old = g2.getTransform();
    Shape oldClip = g2.getClip();
    g2.transform(t);
    // Page background with a shadow on the right and bottom edges
    g2.clip(new Rectangle2D.Float((float)bounds.x - 4f, (float)bounds.y - 4f, (float)bounds.width + 8, (float)bounds.height + 8));
    g2.setColor(java.awt.Color.WHITE);
    Stroke savedStroke = g2.getStroke();
    g2.setStroke(new BasicStroke(1.0f));
    g2.fillRect((int)bounds.x, (int)bounds.y, (int)bounds.width, (int)bounds.height);
    g2.setColor(java.awt.Color.BLACK);
    g2.setStroke(new BasicStroke(4f));
    g2.drawLine((int)bounds.x + 6, (int)(bounds.y + 2 + bounds.height), (int)(bounds.x + 2 + bounds.width),
        (int)(bounds.y + 2 + bounds.height));
    g2.drawLine((int)(bounds.x + 2 + bounds.width), (int)bounds.y + 6, (int)(bounds.x + 2 + bounds.width),
        (int)(bounds.y + 2 + bounds.height));
    g2.setStroke(savedStroke);
    g2.setTransform(old);
    int nLayers = layers.size();
    for (int i = 0; i < nLayers; i++)
      ((Layer)layers.elementAt(i)).paint(g2, t);
    g2.setClip(oldClip);

  }

  /**
   * For symmetry.
   * 
   * @param g2
   */
  public void paint(Graphics2D g2)
  {
    int nLayers = layers.size();

    AffineTransform identityTransform = new AffineTransform();
    g2.transform(identityTransform);
    for (int i = 0; i < nLayers; i++)
      ((Layer)layers.elementAt(i)).paint(g2, identityTransform);

  }
}
