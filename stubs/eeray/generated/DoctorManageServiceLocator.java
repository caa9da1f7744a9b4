/*
 * Stand-in for the Axis-generated locator of the maker's DoctorManage service: it hands out the
 * stub that does the server's work itself (see DoctorManageSoapBindingStub and Store).
 */
package eeray.generated;

public class DoctorManageServiceLocator {

    public DoctorManageSoapBindingStub getDoctorManage() throws javax.xml.rpc.ServiceException {
        return new DoctorManageSoapBindingStub();
    }
}
