package im;

/**
 * The base of an IM plug-in. IMManager creates the plug-in class named in its jar's meta line
 * through its no-arg constructor; the plug-in sets imType and imName there and implements the
 * MessengerInterface calls.
 */
public abstract class IM implements MessengerInterface
{
  protected int imType;
  protected String imName;
  protected String userName;
  protected String password;
  protected boolean rememberPassword;

  public int getImType()
  {
    return imType;
  }

  public String getImName()
  {
    return imName;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public boolean isRememberPassword()
  {
    return rememberPassword;
  }

}
