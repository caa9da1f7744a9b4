/*
 * Stand-in for the Axis-generated locator of the maker's SigManage service: it hands out the
 * stub that does the server's work itself (see SigManageSoapBindingStub and Store).
 */
package eeray.generated;

public class SigManageServiceLocator {

    public SigManageSoapBindingStub getSigManage() throws javax.xml.rpc.ServiceException {
        return new SigManageSoapBindingStub();
    }
}
