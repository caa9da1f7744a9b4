/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): an enterprise (search criteria or a found record).
 */
package eeray.generated;

public class EnterpriseDto implements java.io.Serializable {
    int enterpriseID;
    String enterpriseName;
    int field;
    int country;
    String province;
    String city;
    String url;
    String introduction;

    public int getEnterpriseID() {
        return enterpriseID;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduction() {
        return introduction;
    }
}
