/*
 * Stand-in for the Axis-generated locator of the maker's BbsManage service: it hands out the
 * stub that does the server's work itself (see BbsManageSoapBindingStub and Store).
 */
package eeray.generated;

public class BbsManageServiceLocator {

    public BbsManageSoapBindingStub getBbsManage() throws javax.xml.rpc.ServiceException {
        return new BbsManageSoapBindingStub();
    }
}
