/*
 * A Page that draws one page of a PDF file, named by filePath and pageNumber, beneath its layers.
 * computeFit asks PdfCache for the page size, picks the largest scale that fits the frame size
 * from EerayDM, and centres the result in pageBounds. Each paint with a non-null filePath reruns
 * computeFit before handing pageBounds and scale to PdfCache.drawPage. Both Java serialization and
 * the binary layer format put the path and page number ahead of the layers, so a stream from
 * writeLayers has to be read by this class's readLayers.
 */
package whiteBoard;

import com.adobe.acrobat.sidecar.FloatPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import pelreVo.EerayDM;

/**
 * A Page that draws a page of a Pdf file beneath its layers.
 *
 */
public class PdfPage extends Page
{
  String filePath;

  /**
   * Passed unchanged to PdfCache, and written right after the file path in both stream formats.
   */
  int pageNumber = 0;

  /**
   * Frame units per PDF unit, set by computeFit; it stays 1.0 until then and after
   * deserialization.
   */
  float scale = 1.0f;

  /**
   * Drawlets are added by reference, so the copy shares them with this page. The copy starts with
   * three layers from Page's constructor, so a source with five layers gets layers 3 and 4 created
   * here.
   */
  @Override
  public PdfPage copy()
  {
    PdfPage newPage = new PdfPage(filePath, pageNumber);

    for (int i = 0; i < layers.size(); i++)
    {
      if (i >= newPage.getLayerCount())
        newPage.addLayer(new Layer());
      newPage.getLayer(i).getDrawlets().addAll(getLayer(i).getDrawlets());
    }
    return newPage;
  }

  /**
   * Leaves filePath null, so both paint methods return without drawing until setFilePath is
   * called.
   */
  PdfPage()
  {
    super();
  }

  /**
   * Page's constructor runs implicitly and supplies three empty layers and an identity transform;
   * pageBounds stays empty until computeFit runs.
   */
  public PdfPage(String filePath, int pageNumber)
  {
    this.pageNumber = pageNumber;
    this.filePath = filePath;
  }

  /**
   * Where the PDF page sits inside the frame, in unscaled frame coordinates.
   */
  Rectangle2D.Float pageBounds = new Rectangle2D.Float();

  /**
   * PDF page width in x and height in y as reported by the cache; null until computeFit succeeds.
   */
  FloatPoint        pageSize   = null;

  /**
   * This method deduces the rendering scale of the Page from
   * the page size provided by the cache (wrapping Pdf)
   * and the available space for rendering, and centers the page.
   */
  public void computeFit()
  {
    try
    {
      pageSize = PdfCache.getInstance().getPageSize(filePath, pageNumber);
      double desiredHeight = EerayDM.getDM().frameHeight;
      double desiredWidth = EerayDM.getDM().frameWidth;
      // The smaller of the two ratios is taken so the whole page fits. For a 1024x768 frame and a
      // 612x792 page: 768/792 ≈ 0.970 beats 1024/612 ≈ 1.673, giving width 593, height 768, x =
      // (1024 - 593) / 2 = 215.5 and y = 0.
      this.scale = (float)((desiredHeight / pageSize.y < desiredWidth / pageSize.x) ? desiredHeight / pageSize.y : desiredWidth / pageSize.x);
      pageBounds.width = (int)(pageSize.x * scale);
      pageBounds.height = (int)(pageSize.y * scale);
      pageBounds.x = (EerayDM.getDM().frameWidth - pageBounds.width) / 2;
      pageBounds.y = (EerayDM.getDM().frameHeight - pageBounds.height) / 2;

    } catch (Exception e)
    {
      // Only width and height are reset. x, y and scale keep their earlier values (0, 0 and 1.0 on
      // a fresh page), so the page then covers the frame from its origin.
      e.printStackTrace();
      // Pdf Display failed, fall back to the full frame
      pageBounds.width = EerayDM.getDM().frameWidth;
      pageBounds.height = EerayDM.getDM().frameHeight;
    }
  }

  /**
   * Paints the page shadow, the Pdf page and the layers scaled to frameSize.
   */
  @Override
  public void paintScaled(Graphics2D g2, Dimension frameSize)
  {
    System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~PDF Drawing~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    if (filePath == null)
      return;

    // The shadow is drawn as in Page.paintScaled: under the view transform, clipped to bounds
    // widened by 4 on each side, and then the old transform is restored.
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
    // Recomputed on every paint so the fit follows the current frame size in EerayDM.
    computeFit();
    AffineTransform vt = getViewTransform(frameSize);
    // The PDF is placed in device space. The top-left of pageBounds goes through the view
    // transform, and width and height are multiplied by its scale factors. drawPage gets scale
    // times those factors; for example, scale 0.97 at view scale 2 draws at 1.94.
    Point2D topleft = vt.transform(new Point2D.Float(pageBounds.x, pageBounds.y), null);
    Rectangle2D.Float frame = new Rectangle2D.Float((float)topleft.getX(), (float)topleft.getY(), (float)(pageBounds.width
        * vt.getScaleX()), (float)(pageBounds.height * vt.getScaleY()));
    PdfCache.getInstance().drawPage(g2, filePath, pageNumber, frame, (float)(scale * vt.getScaleX()), (float)(scale * vt.getScaleY()));
    drawFrame(g2, frame);

    // Layers are painted after the PDF so they appear over it. The clip set for the shadow is
    // still active, so the PDF and layers are cut to bounds plus 4 until the clip is restored
    // below.
    int nLayers = layers.size();
    for (int i = 0; i < nLayers; i++)
      ((Layer)layers.elementAt(i)).paint(g2, vt);
    g2.setClip(oldClip);
  }

  /**
   * Draws with no view transform: the PDF at pageBounds and scale in frame coordinates, its
   * outline, then Page.paint draws the layers on top.
   */
  @Override
  public void paint(Graphics2D g2)
  {
    if (filePath == null)
      return;
    computeFit();
    PdfCache.getInstance().drawPage(g2, filePath, pageNumber, pageBounds, scale, scale);
    drawFrame(g2, pageBounds);
    super.paint(g2);
  }

  /**
   * Leaves g2's colour set to the outline colour afterwards.
   */
  void drawFrame(Graphics2D g2, Rectangle2D.Float d)
  {
    g2.setColor(new Color(191, 111, 7));
    g2.draw(d);
  }

  // Serialization
  private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException
  {
    // Page's readObject runs before this one, setting transform and bounds and reading its own
    // copy of the layers. This method reads fields in writeObject's order: path, page number,
    // layer count, then each Layer, and its layer list replaces the one Page read.
    filePath = in.readUTF();
    pageNumber = in.readInt();
    // pageBounds, pageSize and scale are not in the stream, so they are reset here and computeFit
    // fills them on the next paint.
    pageBounds = new Rectangle2D.Float();
    pageSize = null;
    scale = 1.0f;
    // Layer contents reading stuff
    int layerCount = (int)in.readInt();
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

  /**
   * No default fields are written, so only the path, page number and layers are kept; Page's
   * writeObject has already written the layers once for the superclass part.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeUTF(filePath);
    out.writeInt(pageNumber);
    int s = layers.size();
    out.writeInt(s);
    for (int i = 0; i < s; i++)
    {
      Layer l = (Layer)layers.elementAt(i);
      out.writeObject(l);
    }
  }

  // Binary format: magic, file path, page number, then the layers
  @Override
  public void readLayers(ObjectInputStream ois) throws ClassNotFoundException, IOException, InstantiationException,
      IllegalAccessException
  {
    // Read the magic to determine that we received a binary page.
    if (ois.readLong() != STREAM_MAGIC)
      throw new java.io.StreamCorruptedException("Not a binary page stream");

    // The old layer list is dropped before reading, so a read that fails partway leaves only the
    // layers read so far.
    layers = new Vector();
    readPdfLayers(ois);
  }

  private void readPdfLayers(ObjectInputStream ois) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    // Order must match writeLayers: magic, path, page number, layer count, then a class name and
    // contents for each layer.
    filePath = ois.readUTF();
    pageNumber = ois.readInt();

    int n = ois.readInt();

    for (int i = 0; i < n; i++)
    {
      String className = ois.readUTF();
      Layer l = newLayer(className);
      l.readFrom(ois);
      layers.addElement(l);
    }

  }

  /**
   * The class is loaded without being initialised and must be a Layer subclass, else
   * InvalidClassException is thrown. newInstance needs an accessible no-argument constructor.
   */
  private static Layer newLayer(String className) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    Class c = Class.forName(className, false, PdfPage.class.getClassLoader());
    if (!Layer.class.isAssignableFrom(c))
      throw new java.io.InvalidClassException(className, "not a Layer");
    return (Layer)c.newInstance();
  }

  /**
   * The path and page number sit between the magic and the layer count, which is what
   * readPdfLayers expects.
   */
  @Override
  public void writeLayers(ObjectOutputStream oos) throws IOException
  {
    oos.writeLong(STREAM_MAGIC);

    oos.writeUTF(filePath);

    oos.writeInt(pageNumber);

    int s = layers.size();
    oos.writeInt(s);
    for (int i = 0; i < s; i++)
    {
      Layer l = (Layer)layers.elementAt(i);
      oos.writeUTF(l.getClass().getName());
      l.writeTo(oos);
    }
  }

  public String getFilePath()
  {
    return filePath;
  }

  /**
   * Takes effect on the next paint, which reruns computeFit for the new file.
   */
  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }
}
