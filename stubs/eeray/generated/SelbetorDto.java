/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a demand posted on the bulletin board.
 */
package eeray.generated;

public class SelbetorDto implements java.io.Serializable {
    int userID;
    int type;
    String subject;
    String demand;
    long deliverTime;
    String netName;
    String eerayID;
    int role;
    int imMark;
    String imIDs;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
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

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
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
