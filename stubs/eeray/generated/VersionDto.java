/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a published version of the client.
 */
package eeray.generated;

public class VersionDto implements java.io.Serializable {
    String version;
    int build;
    long deliverTime;

    public String getVersion() {
        return version;
    }

    public int getBuild() {
        return build;
    }

    public long getDeliverTime() {
        return deliverTime;
    }
}
