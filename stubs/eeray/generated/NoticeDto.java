/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a notice from the service to its users.
 */
package eeray.generated;

public class NoticeDto implements java.io.Serializable {
    String eerayNotice;

    public String getEerayNotice() {
        return eerayNotice;
    }
}
