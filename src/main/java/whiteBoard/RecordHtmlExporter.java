/*
 * Exports a tree of ContentNode records on its own thread to one HTML file plus a folder of page
 * files. run derives the folder from the input path and opens the HTML file beside it. It then
 * writes the header, walks the tree depth-first through writeNode, and writes the footer, all
 * through the shared writer field. Each page is painted into the single reused pageImage and saved
 * as a JPEG named from its node path and page index. Its Dtext and Dpytext strings go to a .txt
 * file when any are non-blank. The write methods rely on run having set writer and outputDir
 * first.
 */
package whiteBoard;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

import quanoTec.MagicInfo;

import util.Tools;

import whiteBoard.drawlet.Dpytext;
import whiteBoard.drawlet.Drawlet;
import whiteBoard.drawlet.Dtext;

/**
 * Exports a record tree to an HTML file, with a JPEG image and an optional
 * text file for each page.
 *
 */

public class RecordHtmlExporter extends Thread
{
  /**
   * Every node's user object must be a ContentNode, since writeNode casts it.
   */
  DefaultMutableTreeNode rootNode = null;

  File                   inputFile;

  /**
   * Supplies the board id, board name, owner, participants and user id shown in the header.
   */
  MagicInfo              magicInfo = null;

  /**
   * Null until run opens the HTML file; every write method prints through it.
   */
  PrintWriter            writer    = null;

  File                   outputDir;

  int                    imageWidth;

  int                    imageHeight;

  /**
   * Reused for every page; renderPageToJpeg clears it to white before each page.
   */
  BufferedImage          pageImage;

  /**
   * Does no file work; the export happens when the thread is started and run executes.
   */
  public RecordHtmlExporter(File inputFile, DefaultMutableTreeNode rootNode, MagicInfo magicInfo)
  {
    imageWidth = 1024;
    imageHeight = 768;
    pageImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);

    this.magicInfo = magicInfo;
    this.inputFile = inputFile;
    this.rootNode = rootNode;
  }

  @Override
  public void run()
  {
    // The page files go to a directory named like the input file without its ".html" extension.
    String outputDirName = inputFile.getPath();
    // A path ending in ".html", such as "reports.html", gives folder "reports" and HTML
    // "reports.html". "notes.txt" is kept whole, so the folder is "notes.txt" and the HTML
    // "notes.txt.html".
    int lastIndexOf = outputDirName.lastIndexOf(".");
    if (lastIndexOf >= 0 && outputDirName.substring(lastIndexOf).equalsIgnoreCase(".html"))
    {
      outputDirName = outputDirName.substring(0, outputDirName.lastIndexOf("."));
    }

    outputDir = new File(outputDirName);
    if (!outputDir.exists())
    {
      outputDir.mkdirs();
    }
    FileOutputStream fos = null;
    // outputDir's string form is the folder path, so the HTML file sits beside the folder, not
    // inside it.
    File htmlFile = new File(outputDir + ".html");

    try
    {
      fos = new FileOutputStream(htmlFile);
      writer = new PrintWriter(fos);
      writeHeader();
      writeNode(rootNode);
      writeFooter();
      writer.flush();
      writer.close();

    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
    }
  }

  /**
   * Writes the title, the summary if non-empty, an entry per page and a one-pixel-high table as a
   * divider, then recurses into children in order, so records appear in depth-first pre-order.
   */
  void writeNode(DefaultMutableTreeNode node) throws FileNotFoundException, IOException
  {

    ContentNode cn = (ContentNode)node.getUserObject();
    String title = cn.getTitle();
    String summary = cn.getSummary();

    writer.println("<p>" + title + "</p>");

    if (summary.length() > 0)
    {
      writer.println("<p>summary:" + summary + "</p>");
    }

    for (int i = 0; i < cn.getPages().size(); i++)
    {

      Page myPage = ((Page)cn.getPages().elementAt(i));
      // For the second child of the root's first child, nodePath gives "0-0-1", so page 2 has base
      // name "0-0-1-2" and tag "N0-0-1-P2".
      writePage(myPage, this.nodePath(node) + "-" + i, "N" + this.nodePath(node) + "-" + "P" + i);

    }

    writer.println("<table height=\"1\" width=\"" + 1024 + "\"  bgcolor=\"#003399\"></table>");

    // Flushing after each node sends output to the file as the tree is walked.
    writer.flush();

    int childCount = node.getChildCount();

    for (int i = 0; i < childCount; i++)
    {

      writeNode((DefaultMutableTreeNode)node.getChildAt(i));

    }

  }

  /**
   * The text file is written even if the JPEG fails, but the HTML links the text only when the
   * image succeeded. Links use just the folder name, so they are relative to the HTML file.
   */
  void writePage(Page p, String filename, String tag)
  // tag for displaying.
      throws FileNotFoundException, IOException
  {
    // jpegFile is named like 0-1-2-3.jpg
    File jpegFile = new File(outputDir + File.separator + filename + ".jpg");

    //jpeg picture and text.
    boolean jpgRet = renderPageToJpeg(jpegFile, p);
    File textFile = new File(outputDir + File.separator + filename + ".txt");
    boolean textRet = writePageText(p, textFile);

    if (jpgRet)
    {
      writer.println("<p>" + tag + ":</p>");
      //relative
      String ret = "<img src=" + "\"" + outputDir.getName() + "/" + filename + ".jpg" + "\"" + ">";
      System.out.println(ret);
      writer.println(ret);
      if (textRet)
      {
        writer.println("<a href =" + "\"" + outputDir.getName() + "/" + filename + ".txt" + "\"" + "> Page text" + "</a>");
      }
    }

  }

  /**
   * 
   * @param jpegFile
   * @param p
   * 
   *          return true if a jpeg file is generated.
   */
  boolean renderPageToJpeg(File jpegFile, Page p)
  {
    // Clearing the whole image first keeps the previous page from showing where this page draws
    // nothing.
    Graphics2D g2 = (Graphics2D)pageImage.getGraphics();

    g2.setColor(Color.white);
    g2.fillRect(0, 0, imageWidth, imageHeight);

    // Matches the image size; paintScaled derives its scaling from this size and the frame size in
    // EerayDM.
    Dimension frameSize = new Dimension(1024, 768);
    p.paintScaled(g2, frameSize);

    FileOutputStream fos = null;
    JPEGImageEncoder encoder = null;

    try
    {
      fos = new FileOutputStream(jpegFile);
      encoder = JPEGCodec.createJPEGEncoder(fos);
      encoder.encode(pageImage);
      fos.close();
      encoder = null;

      Tools.printMemStatsAndGC();
      return true;

    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } catch (ImageFormatException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Walks up through the parents, prepending each node's index among its siblings. The root gives
   * "0" and the root's third child "0-2".
   */
  String nodePath(final DefaultMutableTreeNode node)
  {
    String path = "";
    DefaultMutableTreeNode currentNode = node;
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
    while (parentNode != null)
    {
      int nodeIndex = parentNode.getIndex(currentNode);
      path = "-" + nodeIndex + path;
      currentNode = parentNode;
      parentNode = (DefaultMutableTreeNode)currentNode.getParent();
    }
    return "0" + path;
  }

  /**
   * 
   * @param p
   * @param text
   * @return true if text is generated.
   */
  boolean writePageText(Page p, File text)
  {
    // Collects the text of every Dtext and Dpytext drawlet, bottom layer first, one per line, and
    // ignores other drawlet kinds. A blank result after trimming writes no file and returns false,
    // so the page gets no text link.
    String sb = "";
    try
    {

      for (int i = 0; i < p.getLayers().size(); i++)
      {
        Layer l = (Layer)p.getLayers().elementAt(i);
        for (int j = 0; j < l.getDrawlets().size(); j++)
        {
          Drawlet d = (Drawlet)l.getDrawlets().elementAt(j);
          if (d instanceof Dtext)
          {
            Dtext dt = (Dtext)d;
            sb += dt.getText() + "\n";
          }
          else if (d instanceof Dpytext)
          {
            Dpytext dpt = (Dpytext)d;
            sb += dpt.getText() + "\n";
          }
        }
      }
      if (sb.trim().length() > 0)
      {
        // PrintWriter does not throw on write errors, so only a failure to open the file leads to
        // false here.
        PrintWriter textWriter = new PrintWriter(new FileOutputStream(text));
        textWriter.println(sb);
        textWriter.flush();
        textWriter.close();
      }
      else
        return false;

    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return false;
    } catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * overwrites any existing logo
   */
  public void writeLogo(File jpegFile)
  {
    BufferedImage bImage = null;
    FileOutputStream fos = null;

    String dir = System.getProperty("user.dir");

    // The logo is read as a PNG through a jar: URL into a jar in the working directory, then
    // re-encoded as JPEG. If the read fails, the error is printed and no logo file is written.
    String source = "jar:file:" + dir + "/eerayQuanoTecBase.jar!/pelreVo/" + "images/logo.png";

    try
    {
      bImage = ImageIO.read(new URL(source));

      fos = new FileOutputStream(jpegFile);
      JPEGImageEncoder encoder;
      encoder = JPEGCodec.createJPEGEncoder(fos);
      encoder.encode(bImage);
      fos.close();

    } catch (MalformedURLException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Writes the logo and the HTML header with the record details.
   * 
   * @throws MalformedURLException
   * @throws FileNotFoundException
   * @throws IOException
   */
  void writeHeader() throws java.net.MalformedURLException, FileNotFoundException, IOException
  {

    // The logo is written before any HTML. The img tag reaches it through the folder name, so it
    // still shows when the HTML file and folder are moved together.
    String logoPath = outputDir + "/" + "logo.jpg";

    File jpegFile = new File(logoPath);

    writeLogo(jpegFile);

    writer.println("<html>");
    writer.println("<head><title>交流历史记录</title></head>");
    writer.println("<body bgcolor=\"#ffffff\">");

    // The first row holds the title plus two cells spanning four rows, a spacer and the logo. Each
    // later row pairs a label with a value from magicInfo.
    writer.println("<table width=\"800\" >");
    writer.println("<tr>");
    writer.println("<td height=\"50\" colspan=\"2\" align=\"left\">" + "Brightboard generated records: " + "</td>"); //merged title

    writer.println("<td  width=\"223\" rowspan=\"4\">" + "&nbsp;  " + "</td>");

    writer.println("<td  width=\"204\" rowspan=\"4\">" + " <img src=\"" + outputDir.getName() + "/" + "logo.jpg" + "\">" + "</td>");
    writer.println("</tr>");
    writer.println("<tr >");
    writer.println("<td width=\"166\" height=\"50\" align=\"left\">" + "<p>交流记录号：</p>" + "</td>");
    writer.println("<td width=\"207\">" + magicInfo.getBoardId() + " </td>");
    writer.println("</tr>");
    writer.println("<tr >");
    writer.println("<td height=\"50\" align=\"left\">" + "<p>交流日期：</p>" + "</td>");
    writer.println("<td height=\"50\">" + magicInfo.getBoardName() + " </td>");
    writer.println("</tr>");
    writer.println("<tr height=\"50\">");
    writer.println("<td align=\"left\" valign=\"middle\" >" + "<p>主持人：</p>" + "</td>");
    writer.println("<td >" + magicInfo.getOwnerName() + " </td>");
    writer.println("</tr>");
    writer.println("<tr height=\"50\">");
    writer.println("<td align=\"left\" valign=\"middle\" >" + "<p>参与者：</p>" + "</td>");
    String participants = "";
    // Participant names are the keys of the participants map, joined with commas in the key set's
    // iteration order; keys a and b give "a,b" once the trailing comma is cut.
    Set keySet = magicInfo.getParticipants().keySet();
    Iterator iter = keySet.iterator();
    while (iter.hasNext())
    {
      String next = (String)iter.next();
      participants += next + ",";
    }
    // drop the trailing comma
    if (participants.length() > 0)
      participants = participants.substring(0, participants.length() - 1);
    writer.println("<td >" + participants + " </td>");
    writer.println("</tr>");

    writer.println("<tr height=\"50\">");
    writer.println("<td align=\"left\" valign=\"middle\" >" + "<p>我的ID：</p>" + "</td>");
    writer.println("<td >" + magicInfo.getUserId() + " </td>");
    writer.println("</tr>");

    writer.println("</table>");

    writer.println("<hr>");

    // Left open so that every node's output sits inside it; writeFooter closes it.
    writer.println("<table >");
  }

  /**
   * Closes the table opened at the end of writeHeader, then the body and the document.
   */
  void writeFooter()
  {
    writer.println("</table>");
    writer.println("</body>");
    writer.println("</html>");
  }

}
