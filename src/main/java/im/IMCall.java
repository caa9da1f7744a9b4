package im;

/**
 * A voice call of an IM: the IM type, the id the IM gives the call (passed back to hangup,
 * pickup and holdon) and the other party's handle.
 */
public class IMCall
{
  private int im;
  private String callID;
  private String handle;

  public IMCall(int im, String callID, String handle)
  {
    this.im = im;
    this.callID = callID;
    this.handle = handle;
  }

  public int getIm()
  {
    return im;
  }

  public String getCallID()
  {
    return callID;
  }

  public String getHandle()
  {
    return handle;
  }

}
