package im;

/**
 * The saved login of one IM type, kept in Data/<login id>.lnp by IMManager.
 */
public class IMRecordInfo
{
  private int type;
  private String name;
  private String path;
  private boolean deleted;

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public boolean isDeleted()
  {
    return deleted;
  }

  public void setDeleted(boolean deleted)
  {
    this.deleted = deleted;
  }

}
