/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a user seen on an IM network.
 */
package eeray.generated;

public class IMUserInfo implements java.io.Serializable {
    int imType;
    String handle;

    public int getIMType() {
        return imType;
    }

    public String getHandle() {
        return handle;
    }

    public void setIMType(int imType) {
        this.imType = imType;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
