/*
 * Stand-in for the Axis-generated locator of the maker's SyreVelManage service: it hands out the
 * stub that does the server's work itself (see SyreVelManageSoapBindingStub and Store).
 */
package eeray.generated;

public class SyreVelManageServiceLocator {

    public SyreVelManageSoapBindingStub getSyreVelManage() throws javax.xml.rpc.ServiceException {
        return new SyreVelManageSoapBindingStub();
    }
}
