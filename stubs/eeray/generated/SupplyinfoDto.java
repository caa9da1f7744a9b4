/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a supply offer posted on the bulletin board.
 */
package eeray.generated;

public class SupplyinfoDto implements java.io.Serializable {
    int expertID;
    int type;
    String subject;
    String supply;
    long deliverTime;
    String netName;
    String eerayID;
    int role;
    int imMark;
    String imIDs;

    public int getExpertID() {
        return expertID;
    }

    public void setExpertID(int expertID) {
        this.expertID = expertID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSupply() {
        return supply;
    }

    public void setSupply(String supply) {
        this.supply = supply;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public String getNetName() {
        return netName;
    }

    public String getEerayID() {
        return eerayID;
    }

    public int getRole() {
        return role;
    }

    public int getImMark() {
        return imMark;
    }

    public String getImIDs() {
        return imIDs;
    }
}
