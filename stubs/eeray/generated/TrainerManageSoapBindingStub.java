/*
 * Stand-in for the Axis-generated client of the maker's TrainerManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for trainers and the
 * change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class TrainerManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findTrainers(int page, TrainerDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateTrainerInfo(TrainerDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
