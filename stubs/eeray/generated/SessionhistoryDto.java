/*
 * Stand-in for the class that Axis generated from the maker's web services (the server can't be
 * had; see Store): a finished consult session.
 */
package eeray.generated;

/**
 * A finished consult session whose package-private fields Store fills by reflection from a
 * sessionHistory record; callers read them through getters only.
 */
public class SessionhistoryDto implements java.io.Serializable {
    int sessionID;
    int servantID;
    int customerID;
    int consultType;
    long startTime;
    long endTime;
    int duration;
    double pricePerMinute;
    double charge;
    double revenue;
    double commision;
    int servantCurrency;
    int customerCurrency;
    double exchangeRate;
    int evaluation;

    public int getSessionID() {
        return sessionID;
    }

    public int getServantID() {
        return servantID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public int getConsultType() {
        return consultType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public double getPricePerMinute() {
        return pricePerMinute;
    }

    public double getCharge() {
        return charge;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getCommision() {
        return commision;
    }

    public int getServantCurrency() {
        return servantCurrency;
    }

    public int getCustomerCurrency() {
        return customerCurrency;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public int getEvaluation() {
        return evaluation;
    }
}
