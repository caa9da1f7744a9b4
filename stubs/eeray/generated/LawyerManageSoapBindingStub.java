/*
 * Stand-in for the Axis-generated client of the maker's LawyerManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for lawyers and the
 * change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class LawyerManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findLawyers(int page, LawyerDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateLawyerInfo(LawyerDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
