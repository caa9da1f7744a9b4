/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a servant's consult offers (role records) with the exchange rate between the two currencies.
 */
package eeray.generated;

public class PriceInfo implements java.io.Serializable {
    Object[] list;
    int customerCurrency;
    int servantCurrency;
    double exchangeRate;

    public Object[] getList() {
        return list;
    }

    public int getCustomerCurrency() {
        return customerCurrency;
    }

    public int getServantCurrency() {
        return servantCurrency;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
