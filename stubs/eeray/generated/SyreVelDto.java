/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a foreign teacher's record; the user's own fields are filled in when it is read.
 */
package eeray.generated;

/**
 * Holds a foreign teacher's record as package-private fields that any code in eeray.generated can
 * set. eerayID, role, imMark, imIDs and imPriority have getters but no setters. Equality and hash
 * code go through Store.sameFields and Store.hash. An Axis WSDL2Java bean instead keeps its fields
 * private, gives every property a setter and carries its own serialization type metadata.
 */
public class SyreVelDto implements java.io.Serializable {
    int teacherID;
    String schoolName;
    String resume;
    int teachLanguage;
    int language;
    int teachEducation;
    int teachgrade;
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

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public int getTeachLanguage() {
        return teachLanguage;
    }

    public void setTeachLanguage(int teachLanguage) {
        this.teachLanguage = teachLanguage;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getTeachEducation() {
        return teachEducation;
    }

    public void setTeachEducation(int teachEducation) {
        this.teachEducation = teachEducation;
    }

    public int getTeachgrade() {
        return teachgrade;
    }

    public void setTeachgrade(int teachgrade) {
        this.teachgrade = teachgrade;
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
