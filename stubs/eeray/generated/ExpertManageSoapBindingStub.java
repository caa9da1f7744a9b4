/*
 * Stand-in for the Axis-generated client of the maker's ExpertManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for experts and the
 * change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class ExpertManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findExperts(int page, ExpertDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateExpertInfo(ExpertDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
