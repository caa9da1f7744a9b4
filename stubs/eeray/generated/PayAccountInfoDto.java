/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): the bank account a user is paid out to.
 */
package eeray.generated;

/**
 * Holds the bank, name, type, number and postal fields of a payout account; accountID can be set
 * but has no getter, unlike an Axis 1 bean, which pairs each setter with a getter.
 */
public class PayAccountInfoDto implements java.io.Serializable {
    int accountID;
    String bankName;
    String accountName;
    int accountType;
    String accountNo;
    String postcode;
    String address;
    String comment;

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
