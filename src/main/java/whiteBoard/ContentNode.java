package whiteBoard;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * The user object of a node of the content tree: a title, a summary and the node's pages, of
 * which one is current. A node always holds at least one page.
 */
public class ContentNode
{
  String title = "";

  String summary = "";

  Vector pages = new Vector();

  int pageIndex = 0;

  boolean selected = false;

  public ContentNode()
  {
    pages.addElement(new Page());
  }

  public Vector getPages()
  {
    return pages;
  }

  public Page getPage(int i)
  {
    return (Page)pages.elementAt(i);
  }

  public Page getCurrentPage()
  {
    return getPage(pageIndex);
  }

  public int getPageIndex()
  {
    return pageIndex;
  }

  public void setPageIndex(int i)
  {
    pageIndex = i;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getSummary()
  {
    return summary;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public boolean isSummaryShown()
  {
    return summary.length() > 0;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  // Binary format: title, summary, current page index, page count, then class name and layers
  // of each page
  public void writeData(ObjectOutputStream oos) throws IOException
  {
    oos.writeUTF(title);
    oos.writeUTF(summary);
    oos.writeInt(pageIndex);
    oos.writeInt(pages.size());
    for (int i = 0; i < pages.size(); i++)
    {
      oos.writeUTF(getPage(i).getClass().getName());
      getPage(i).writeLayers(oos);
    }
  }

  public void readData(ObjectInputStream ois) throws IOException, ClassNotFoundException, IllegalAccessException,
      InstantiationException
  {
    title = ois.readUTF();
    summary = ois.readUTF();
    pageIndex = ois.readInt();
    int n = ois.readInt();
    pages = new Vector();
    for (int i = 0; i < n; i++)
    {
      Class c = Class.forName(ois.readUTF(), false, ContentNode.class.getClassLoader());
      if (!Page.class.isAssignableFrom(c))
        throw new java.io.InvalidClassException(c.getName(), "not a Page");
      Page p = (Page)c.newInstance();
      p.readLayers(ois);
      pages.addElement(p);
    }
  }

  @Override
  public String toString()
  {
    return title;
  }
}
