package whiteBoard;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import whiteBoard.drawlet.Drawlet;

/**
 * A Layer is an ordered list of Drawlets, painted first to last, with the drawlets taken back by
 * undo kept for redo. A drawlet's pageNumber() is its sequence number, which the edit messages
 * use to name it on the other side.
 */
public class Layer implements Serializable
{
  protected Vector drawlets = new Vector();

  protected Vector undone = new Vector(); // most recently undone last

  public Vector getDrawlets()
  {
    return drawlets;
  }

  public int getDrawletCount()
  {
    return drawlets.size();
  }

  public Drawlet getDrawlet(int i)
  {
    return (Drawlet)drawlets.elementAt(i);
  }

  public void addDrawlet(Drawlet d)
  {
    drawlets.addElement(d);
  }

  public void removeDrawletAt(int i)
  {
    drawlets.removeElementAt(i);
  }

  /** Removes the first drawlet with this restored flag and sequence number. */
  public void removeDrawlet(boolean restored, int seq)
  {
    for (int i = 0; i < drawlets.size(); i++)
    {
      Drawlet d = getDrawlet(i);
      if (d.isRestored() == restored && d.pageNumber() == seq)
      {
        drawlets.removeElementAt(i);
        return;
      }
    }
  }

  /** Takes the drawlet at index i back; redo puts it back on top. */
  public Drawlet undoDrawlet(int i)
  {
    Drawlet d = getDrawlet(i);
    drawlets.removeElementAt(i);
    undone.addElement(d);
    return d;
  }

  public Drawlet undo()
  {
    if (drawlets.isEmpty())
      return null;
    return undoDrawlet(drawlets.size() - 1);
  }

  public Drawlet redo()
  {
    if (undone.isEmpty())
      return null;
    Drawlet d = (Drawlet)undone.remove(undone.size() - 1);
    drawlets.addElement(d);
    return d;
  }

  /** Applies an undo received from the other side: the latest drawlet with this sequence number. */
  public void selectDrawlet(int seq)
  {
    for (int i = drawlets.size() - 1; i >= 0; i--)
    {
      if (getDrawlet(i).pageNumber() == seq)
      {
        undoDrawlet(i);
        return;
      }
    }
  }

  /** Applies a redo received from the other side. */
  public void pickDrawlet(int seq)
  {
    for (int i = undone.size() - 1; i >= 0; i--)
    {
      Drawlet d = (Drawlet)undone.elementAt(i);
      if (d.pageNumber() == seq)
      {
        undone.removeElementAt(i);
        drawlets.addElement(d);
        return;
      }
    }
  }

  public void clear()
  {
    drawlets.clear();
    undone.clear();
  }

  public void paint(Graphics2D g2, AffineTransform t)
  {
    for (int i = 0; i < drawlets.size(); i++)
      getDrawlet(i).draw(g2, t);
  }

  // Binary format: drawlet count, then class name and data of each drawlet
  public void readFrom(ObjectInputStream ois) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    drawlets = new Vector();
    undone = new Vector();
    int n = ois.readInt();
    for (int i = 0; i < n; i++)
    {
      Class c = Class.forName(ois.readUTF(), false, Layer.class.getClassLoader());
      if (!Drawlet.class.isAssignableFrom(c))
        throw new java.io.InvalidClassException(c.getName(), "not a Drawlet");
      Drawlet d = (Drawlet)c.newInstance();
      d.readData(ois);
      drawlets.addElement(d);
    }
  }

  public void writeTo(ObjectOutputStream oos) throws IOException
  {
    oos.writeInt(drawlets.size());
    for (int i = 0; i < drawlets.size(); i++)
    {
      Drawlet d = getDrawlet(i);
      oos.writeUTF(d.getClass().getName());
      d.writeData(oos);
    }
  }
}
