/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a user's money account.
 */
package eeray.generated;

public class UseraccountDto implements java.io.Serializable {
    int accountID;
    int currency;
    double balance;
    double totalDeposit;
    double totalWithdraw;
    long createTime;

    public int getAccountID() {
        return accountID;
    }

    public int getCurrency() {
        return currency;
    }

    public double getBalance() {
        return balance;
    }

    public double getTotalDeposit() {
        return totalDeposit;
    }

    public double getTotalWithdraw() {
        return totalWithdraw;
    }

    public long getCreateTime() {
        return createTime;
    }
}
