/*
 * Stand-in for the Axis-generated client of the maker's BbsManage service, doing the server's
 * work itself on the shared store (see Store): the bulletin board's demands (demands/<n>) and
 * supply offers (supplies/<n>), each under a centre (its type) and a subject, shown newest first
 * with the poster's name, eeray id, roles and IM addresses.
 */
package eeray.generated;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BbsManageSoapBindingStub extends org.apache.axis.client.Stub {

    private static final String[] FROM_USER = {"netName", "eerayID", "role", "imMark", "imIDs"};

    public void submitDemand(SelbetorDto demand) throws RemoteException {
        post("demands", demand, demand.getUserID());
    }

    public void submitSupply(SupplyinfoDto supply) throws RemoteException {
        post("supplies", supply, supply.getExpertID());
    }

    public PageDto findDemand(int page, int center, String subject, int days) throws RemoteException {
        return find("demands", SelbetorDto.class, "userID", page, center, subject, days);
    }

    public PageDto findSupply(int page, int center, String subject, int days) throws RemoteException {
        return find("supplies", SupplyinfoDto.class, "expertID", page, center, subject, days);
    }

    private static void post(final String table, final Object entry, final int userID) throws RemoteException {
        Store.locked(() -> {
            if (Store.user(userID) == null) {
                throw new RemoteException("no user " + userID);
            }
            Properties p = Store.write(entry, new Properties());
            for (String key : FROM_USER) {
                p.remove(key);
            }
            p.setProperty("deliverTime", String.valueOf(System.currentTimeMillis()));
            Store.put(table, Store.nextKey(table), p);
            return null;
        });
    }

    /** The entries of the centre (any, if below 0) and subject (any, if blank) of the last days. */
    private static PageDto find(final String table, final Class<?> type, final String poster, final int page,
            final int center, final String subject, final int days) throws RemoteException {
        return Store.locked(() -> {
            long since = System.currentTimeMillis() - days * 24L * 3600 * 1000;
            String text = subject == null ? "" : subject.trim().toLowerCase();
            List<Object> found = new ArrayList<Object>();
            for (Properties p : Store.all(table)) {
                if (Store.getLong(p, "deliverTime") < since || (center >= 0 && Store.getInt(p, "type") != center)
                        || !p.getProperty("subject", "").toLowerCase().contains(text)) {
                    continue;
                }
                found.add(Store.read(withPoster(p, Store.getInt(p, poster)), type));
            }
            Collections.reverse(found);
            return Store.page(found, page);
        });
    }

    private static Properties withPoster(Properties entry, int userID) throws IOException {
        Properties user = Store.user(userID);
        if (user != null) {
            for (String key : FROM_USER) {
                if (user.containsKey(key)) {
                    entry.setProperty(key, user.getProperty(key));
                }
            }
        }
        return entry;
    }
}
