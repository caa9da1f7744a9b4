/*
 * Stand-in for the Axis-generated client of the maker's SessionManage service, doing the
 * server's work itself on the shared store (see Store): a servant's consult offers, the opening of
 * a consult (activeSessions/<id>), its per-minute billing, charged to the customer's account
 * (accounts/<id>) and recorded as a transaction (transactions/<id>), its end, which moves it to
 * the history (sessionHistory/<id>), and the customer's evaluation of a finished session. The
 * store keeps no exchange rates (the rate is 1) and takes no commission.
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

public class SessionManageSoapBindingStub extends org.apache.axis.client.Stub {

    public void evaluate(final int sessionID, final int evaluation) throws RemoteException {
        Store.locked(() -> {
            Properties p = Store.get("sessionHistory", sessionID);
            if (p == null) {
                throw new RemoteException("no finished session " + sessionID);
            }
            p.setProperty("evaluation", String.valueOf(evaluation));
            Store.put("sessionHistory", sessionID, p);
            return null;
        });
    }

    /**
     * Charges the next minute of the session to the customer's account when the balance covers
     * it, and answers how many further minutes the balance covers (0: it doesn't).
     */
    public int billingBeat(final int billingId) throws RemoteException {
        return Store.locked(() -> {
            Properties s = Store.get("activeSessions", billingId);
            if (s == null) {
                throw new RemoteException("no session under way " + billingId);
            }
            SessionactiveDto session = Store.read(s, SessionactiveDto.class);
            Properties customer = Store.user(session.customerID);
            Properties a = customer == null ? null : Store.get("accounts", Store.getInt(customer, "accountID"));
            if (a == null) {
                return 0;
            }
            UseraccountDto account = Store.read(a, UseraccountDto.class);
            double cost = session.pricePerMinute * (session.exchangeRate == 0 ? 1 : session.exchangeRate);
            if (cost <= 0 || account.balance < cost) {
                return 0;
            }
            UsertransactionDto tx = new UsertransactionDto();
            tx.txID = Store.nextKey("transactions");
            tx.accountID = account.accountID;
            tx.txTime = System.currentTimeMillis();
            tx.billDocType = 3; // consult fee paid (EerayConstants' bill types)
            tx.billDocNo = "session " + billingId;
            tx.balanceBefore = account.balance;
            tx.amount = -cost;
            tx.netAmount = -cost;
            tx.balanceAfter = account.balance - cost;
            tx.currency = account.currency;
            account.balance = tx.balanceAfter;
            account.totalWithdraw += cost;
            session.duration++;
            session.charge += cost;
            session.endTime = tx.txTime;
            Store.put("transactions", tx.txID, Store.write(tx, new Properties()));
            Store.put("accounts", account.accountID, Store.write(account, a));
            Store.put("activeSessions", billingId, Store.write(session, s));
            return (int) (account.balance / cost);
        });
    }

    /**
     * The consult offers (role records) of the servant, with the customer's currency beside the
     * servant's; null when the servant has none.
     */
    public PriceInfo getPriceInfo(final int customerID, final int servantID) throws RemoteException {
        return Store.locked(() -> {
            Properties servant = Store.user(servantID);
            List<Object> offers = servant == null ? null : Professionals.offers(servantID);
            if (offers == null || offers.isEmpty()) {
                return null;
            }
            Properties customer = Store.user(customerID);
            PriceInfo info = new PriceInfo();
            info.list = offers.toArray();
            info.servantCurrency = Store.getInt(servant, "currency");
            info.customerCurrency = customer == null ? info.servantCurrency : Store.getInt(customer, "currency");
            info.exchangeRate = 1;
            return info;
        });
    }

    /** Opens a consult of the customer on one of getPriceInfo's offers; answers its billing id. */
    public int startSession(final int customerID, final Object offer) throws RemoteException {
        return Store.locked(() -> {
            Properties record = Professionals.record(offer);
            if (record == null) {
                throw new RemoteException("no such consult offer");
            }
            Properties customer = Store.user(customerID);
            SessionactiveDto s = new SessionactiveDto();
            s.sessionID = Math.max(Store.nextKey("activeSessions"), Store.nextKey("sessionHistory"));
            s.customerID = customerID;
            s.servantID = Professionals.servant(offer);
            s.consultType = Professionals.consultType(offer);
            s.pricePerMinute = Double.parseDouble(record.getProperty("price", "0").trim());
            s.servantCurrency = Store.getInt(record, "currency");
            s.customerCurrency = customer == null ? s.servantCurrency : Store.getInt(customer, "currency");
            s.exchangeRate = 1;
            s.startTime = System.currentTimeMillis();
            s.endTime = s.startTime;
            Store.put("activeSessions", s.sessionID, Store.write(s, new Properties()));
            return s.sessionID;
        });
    }

    /** Ends the consult: it moves to the history, which is answered (again on a later call). */
    public SessionhistoryDto finishSession(final int billingId) throws RemoteException {
        return Store.locked(() -> {
            Properties s = Store.get("activeSessions", billingId);
            if (s != null) {
                s.setProperty("endTime", String.valueOf(System.currentTimeMillis()));
                s.setProperty("revenue", s.getProperty("charge", "0"));
                s.setProperty("commision", "0");
                Store.put("sessionHistory", billingId, s);
                Store.delete("activeSessions", billingId);
            }
            Properties h = Store.get("sessionHistory", billingId);
            if (h == null) {
                throw new RemoteException("no consult " + billingId);
            }
            return Store.read(h, SessionhistoryDto.class);
        });
    }
}
