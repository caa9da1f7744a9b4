/*
 * Stand-in for the Axis-generated locator of the maker's LawyerManage service: it hands out the
 * stub that does the server's work itself (see LawyerManageSoapBindingStub and Store).
 */
package eeray.generated;

public class LawyerManageServiceLocator {

    public LawyerManageSoapBindingStub getLawyerManage() throws javax.xml.rpc.ServiceException {
        return new LawyerManageSoapBindingStub();
    }
}
