/*
 * Stand-in for the Axis-generated locator of the maker's TeacherManage service: it hands out the
 * stub that does the server's work itself (see TeacherManageSoapBindingStub and Store).
 */
package eeray.generated;

public class TeacherManageServiceLocator {

    public TeacherManageSoapBindingStub getTeacherManage() throws javax.xml.rpc.ServiceException {
        return new TeacherManageSoapBindingStub();
    }
}
