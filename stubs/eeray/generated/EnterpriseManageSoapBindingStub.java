/*
 * Stand-in for the Axis-generated client of the maker's EnterpriseManage service, doing the
 * server's work itself on the shared store (see Store): the search for enterprises, the records
 * enterprises/<enterpriseID>.properties (an enterprise's users are the users whose record has
 * that enterpriseID; see UserManager.findByEnterpriseID).
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class EnterpriseManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findEnterprises(final int page, final EnterpriseDto criteria) throws RemoteException {
        return Store.locked(() -> {
            List<EnterpriseDto> found = new ArrayList<EnterpriseDto>();
            for (Properties p : Store.all("enterprises")) {
                EnterpriseDto enterprise = Store.read(p, EnterpriseDto.class);
                if (Store.matches(criteria, enterprise)) {
                    found.add(enterprise);
                }
            }
            return Store.page(found, page);
        });
    }
}
