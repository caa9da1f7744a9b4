package whiteBoard;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import pelreVo.EerayDM;

/**
 * A Page that draws a slide of a PowerPoint file beneath its layers.
 */
public class PPTPage extends Page
{
  String filePath;

  int pageNumber = 0;

  @Override
  public PPTPage copy()
  {
    PPTPage newPage = new PPTPage(filePath, pageNumber);

    for (int i = 0; i < layers.size(); i++)
    {
      newPage.getLayer(i).getDrawlets().addAll(getLayer(i).getDrawlets());
    }
    return newPage;
  }

  PPTPage()
  {
    super();
  }

  public PPTPage(String filePath, int pageNumber)
  {
    this.pageNumber = pageNumber;
    this.filePath = filePath;
  }

  /**
   * Paints the page shadow, the slide and the layers scaled to frameSize.
   */
  @Override
  public void paintScaled(Graphics2D g2, Dimension frameSize)
  {
    if (filePath == null)
      return;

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
    // The slide is drawn in page coordinates, so under the view transform
    PptCache.getInstance().drawSlide(g2, filePath, pageNumber, frameSize);
    g2.setTransform(old);

    int nLayers = layers.size();
    for (int i = 0; i < nLayers; i++)
      ((Layer)layers.elementAt(i)).paint(g2, t);
    g2.setClip(oldClip);
  }

  @Override
  public void paint(Graphics2D g2)
  {
    if (filePath == null)
      return;
    PptCache.getInstance().drawSlide(g2, filePath, pageNumber,
        new Dimension((int)EerayDM.getDM().frameWidth, (int)EerayDM.getDM().frameHeight));
    super.paint(g2);
  }

  // Binary format: magic, file path, slide number, then the layers
  @Override
  public void readLayers(ObjectInputStream ois) throws ClassNotFoundException, IOException, InstantiationException,
      IllegalAccessException
  {
    // Read the magic to determine that we received a binary page.
    if (ois.readLong() != STREAM_MAGIC)
      throw new java.io.StreamCorruptedException("Not a binary page stream");

    layers = new Vector();
    filePath = ois.readUTF();
    pageNumber = ois.readInt();
    readLayerEntries(ois);
  }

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

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }
}
