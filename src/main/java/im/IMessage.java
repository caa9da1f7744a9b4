package im;

import chat.SessionInfo;

/**
 * A text message that came in through an IM: its body, the sender's handle, the IM type, and
 * for a group message the session it belongs to (null otherwise).
 */
public class IMessage
{
  private int im;
  private String handle;
  private String body;
  private SessionInfo igmagicsession;

  public IMessage(int im, String handle, String body, SessionInfo igmagicsession)
  {
    this.im = im;
    this.handle = handle;
    this.body = body;
    this.igmagicsession = igmagicsession;
  }

  public int getIm()
  {
    return im;
  }

  public String getHandle()
  {
    return handle;
  }

  public String getBody()
  {
    return body;
  }

  public SessionInfo getIgmagicsession()
  {
    return igmagicsession;
  }

}
