/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a lawyer's record; the user's own fields are filled in when it is read.
 */
package eeray.generated;

/**
 * Carries a lawyer's office, field, subject, plan, price and rating together with name, place and
 * IM fields, and hands equality and hashing to Store; eerayID, role, imMark, imIDs and imPriority
 * can be read but not set.
 */
public class LawyerDto implements java.io.Serializable {
    /**
     * Unlike Axis 1 beans, whose fields are private and each paired with a setter, these fields
     * are package-private, so code in this package can fill them directly.
     */
    int lawyerID;
    String lawOfficeName;
    int field;
    String subject;
    String consultPlan;
    String netName;
    int sex;
    int country;
    String province;
    String city;
    int eduLevel;
    int qualification;
    double price;
    int currency;
    double averageEvaluation;
    String eerayID;
    int role;
    int imMark;
    String imIDs;
    String imPriority;

    public int getLawyerID() {
        return lawyerID;
    }

    public void setLawyerID(int lawyerID) {
        this.lawyerID = lawyerID;
    }

    public String getLawOfficeName() {
        return lawOfficeName;
    }

    public void setLawOfficeName(String lawOfficeName) {
        this.lawOfficeName = lawOfficeName;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getConsultPlan() {
        return consultPlan;
    }

    public void setConsultPlan(String consultPlan) {
        this.consultPlan = consultPlan;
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

    public int getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(int eduLevel) {
        this.eduLevel = eduLevel;
    }

    public int getQualification() {
        return qualification;
    }

    public void setQualification(int qualification) {
        this.qualification = qualification;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public double getAverageEvaluation() {
        return averageEvaluation;
    }

    public void setAverageEvaluation(double averageEvaluation) {
        this.averageEvaluation = averageEvaluation;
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

    public String getImPriority() {
        return imPriority;
    }

    public boolean equals(Object o) {
        return Store.sameFields(this, o);
    }

    public int hashCode() {
        return Store.hash(this);
    }
}
