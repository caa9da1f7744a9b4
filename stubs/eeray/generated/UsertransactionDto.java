/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): one money transaction on an account.
 */
package eeray.generated;

public class UsertransactionDto implements java.io.Serializable {
    int txID;
    int accountID;
    long txTime;
    int billDocType;
    String billDocNo;
    double balanceBefore;
    double amount;
    double tax;
    double netAmount;
    double balanceAfter;
    int tellerID;
    int currency;

    public int getTxID() {
        return txID;
    }

    public int getAccountID() {
        return accountID;
    }

    public long getTxTime() {
        return txTime;
    }

    public int getBillDocType() {
        return billDocType;
    }

    public String getBillDocNo() {
        return billDocNo;
    }

    public double getBalanceBefore() {
        return balanceBefore;
    }

    public double getAmount() {
        return amount;
    }

    public double getTax() {
        return tax;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public double getBalanceAfter() {
        return balanceAfter;
    }

    public int getTellerID() {
        return tellerID;
    }

    public int getCurrency() {
        return currency;
    }
}
