/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): an advertisement; the icon is set by the client.
 */
package eeray.generated;

public class AdsDto implements java.io.Serializable {
    String adName;
    int level;
    String adLink;
    transient Object icon;

    public String getAdName() {
        return adName;
    }

    public int getLevel() {
        return level;
    }

    public String getAdLink() {
        return adLink;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }
}
