/*
 * Stand-in for the Axis-generated client of the maker's DoctorManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for doctors and the
 * change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class DoctorManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findDoctors(int page, DoctorDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateDoctorInfo(DoctorDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
