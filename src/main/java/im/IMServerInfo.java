/*
 * Holds the four values that IMManager.loadSupportedIMs parses from a jar's meta line: id, display
 * name, numeric type and handler class name. autoLogin matches tips to it by type and passes its
 * class name to startIM.
 */
package im;

public class IMServerInfo
{
  private String displayName;
  private int imType;
  private String className;
  private String imId;

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  public void setImType(int imType)
  {
    this.imType = imType;

  }

  public void setClassName(String className)
  {
    this.className = className;
  }

  public void setImId(String imId)
  {
    this.imId = imId;

  }

  public String getDisplayName()
  {
    return displayName;
  }

  public int getImType()
  {
    return imType;
  }

  public String getClassName()
  {
    return className;
  }

  public String getImId()
  {
    return imId;

  }

}
