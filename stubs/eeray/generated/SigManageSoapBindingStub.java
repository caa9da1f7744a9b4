/*
 * Stand-in for the Axis-generated client of the maker's SigManage service, doing the server's
 * work itself on the shared store (see Store): the search for the users of a special interest
 * group (bit sig of the user's sig mask) who meet the query.
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SigManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findBySig(final int sig, final int page, final UserDto query) throws RemoteException {
        return Store.locked(() -> {
            List<UserDto> found = new ArrayList<UserDto>();
            for (Properties p : Store.all("users")) {
                UserDto user = Store.read(p, UserDto.class);
                if (sig >= 0 && (user.sig & (1L << sig)) != 0 && Store.matches(query, user)) {
                    found.add(user);
                }
            }
            return Store.page(found, page);
        });
    }
}
