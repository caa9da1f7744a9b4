/*
 * Stand-in for the Axis-generated client of the maker's TeacherManage service, doing the server's
 * work itself on the shared store (see Store and Professionals): the search for teachers and the
 * change of one's own record.
 */
package eeray.generated;

import java.rmi.RemoteException;

public class TeacherManageSoapBindingStub extends org.apache.axis.client.Stub {

    public PageDto findTeachers(int page, TeacherDto criteria) throws RemoteException {
        return Professionals.find(page, criteria);
    }

    public void updateTeacherInfo(TeacherDto dto) throws RemoteException {
        Professionals.update(dto);
    }
}
