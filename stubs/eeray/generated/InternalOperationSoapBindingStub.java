/*
 * Stand-in for the Axis-generated client of the maker's InternalOperation service (the account
 * service), doing the server's work itself on the shared store (see Store): login and the newest
 * published version. A version is published by a record versions/<n>.properties with the keys
 * product, version, build and deliverTime (epoch ms).
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.util.Properties;

public class InternalOperationSoapBindingStub extends org.apache.axis.client.Stub {

    /** The user, when the password (as the client sends it) matches the stored one; else null. */
    public UserDto login(String product, final String user, final String password) throws RemoteException {
        return Store.locked(() -> {
            Properties p = user == null ? null : Store.userNamed(user);
            if (p == null || password == null || !password.equals(p.getProperty("password"))) {
                return null;
            }
            return Store.read(p, UserDto.class);
        });
    }

    /** The version of the product with the highest build, or null when none is published. */
    public VersionDto getLastVersion(final String product) throws RemoteException {
        return Store.locked(() -> {
            VersionDto last = null;
            for (Properties p : Store.all("versions")) {
                if (product.equals(p.getProperty("product"))) {
                    VersionDto v = Store.read(p, VersionDto.class);
                    if (last == null || v.build > last.build) {
                        last = v;
                    }
                }
            }
            return last;
        });
    }
}
