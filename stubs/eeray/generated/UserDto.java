/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a user of the service, as the server keeps it (also cached to disk by EerayDM).
 */
package eeray.generated;

/**
 * Carries a user's record as package-private fields. Unlike the other records here, it overrides
 * neither equals nor hashCode, so two UserDto objects with identical fields stay unequal; an Axis
 * WSDL2Java bean compares them field by field. role, accountID, reserved, registerTime, feeStart
 * and feeEnd have getters only, so just code in eeray.generated can set them.
 */
public class UserDto implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    int userID;
    String eerayID;
    String email;
    String netName;
    int sex;
    int country;
    String province;
    String city;
    int language;
    int practiseLanguage;
    int ageScope;
    int occupation;
    int educationLevel;
    int currency;
    String self;
    long sig;
    int imMark;
    String imIDs;
    String imPriority;
    int role;
    int accountID;
    String reserved;
    long registerTime;
    long feeStart;
    long feeEnd;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getEerayID() {
        return eerayID;
    }

    public void setEerayID(String eerayID) {
        this.eerayID = eerayID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getPractiseLanguage() {
        return practiseLanguage;
    }

    public void setPractiseLanguage(int practiseLanguage) {
        this.practiseLanguage = practiseLanguage;
    }

    public int getAgeScope() {
        return ageScope;
    }

    public void setAgeScope(int ageScope) {
        this.ageScope = ageScope;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public long getSig() {
        return sig;
    }

    public void setSig(long sig) {
        this.sig = sig;
    }

    public int getImMark() {
        return imMark;
    }

    public void setImMark(int imMark) {
        this.imMark = imMark;
    }

    public String getImIDs() {
        return imIDs;
    }

    public void setImIDs(String imIDs) {
        this.imIDs = imIDs;
    }

    public String getImPriority() {
        return imPriority;
    }

    public void setImPriority(String imPriority) {
        this.imPriority = imPriority;
    }

    public int getRole() {
        return role;
    }

    public int getAccountID() {
        return accountID;
    }

    public String getReserved() {
        return reserved;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public long getFeeStart() {
        return feeStart;
    }

    public long getFeeEnd() {
        return feeEnd;
    }
}
