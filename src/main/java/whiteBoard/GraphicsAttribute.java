package whiteBoard;

import java.awt.Color;
import java.awt.Font;

import whiteBoard.drawlet.Dfluorescent;

/**
 * The current tool of one board and the style new drawlets take from it: the drawlet class,
 * colour, font, line style (1 solid, 2 dashed) and width, and the file the image and icon tools
 * place.
 */
public class GraphicsAttribute
{
  BoardFrame board;

  String drawletClass = Dfluorescent.class.getName();

  int color = Color.black.getRGB();

  Font font = new Font("Dialog", Font.PLAIN, 12);

  int lineStyle = 1;

  float lineWidth = 1.0f;

  String filePath = null;

  public GraphicsAttribute(BoardFrame board)
  {
    this.board = board;
  }

  public String getDrawletClass()
  {
    return drawletClass;
  }

  public void setDrawletClass(String drawletClass)
  {
    this.drawletClass = drawletClass;
  }

  public int getColor()
  {
    return color;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public Font getFont()
  {
    return font;
  }

  public void setFont(Font font)
  {
    this.font = font;
  }

  public int getLineStyle()
  {
    return lineStyle;
  }

  public void setLineStyle(int lineStyle)
  {
    this.lineStyle = lineStyle;
  }

  public float getLineWidth()
  {
    return lineWidth;
  }

  public void setLineWidth(float lineWidth)
  {
    this.lineWidth = lineWidth;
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
