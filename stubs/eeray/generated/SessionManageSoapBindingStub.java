/*
 * Stand-in for the Axis-generated client of the maker's SessionManage service, doing the
 * server's work itself on the shared store (see Store): the customer's evaluation of a finished
 * session (sessionHistory/<id>) and the per-minute billing of a session under way
 * (activeSessions/<id>), charged to the customer's account (accounts/<id>) and recorded as a
 * transaction (transactions/<id>).
 */
package eeray.generated;

import java.rmi.RemoteException;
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
}
