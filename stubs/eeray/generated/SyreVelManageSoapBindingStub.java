/*
 * Stand-in for the Axis-generated client of the maker's SyreVelManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for foreign teachers
 * and the change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class SyreVelManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findForeignTeachers(int page, SyreVelDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateSyreVelInfo(SyreVelDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
