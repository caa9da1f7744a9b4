/*
 * Stand-in for the Axis-generated locator of the maker's EnterpriseManage service: it hands out the
 * stub that does the server's work itself (see EnterpriseManageSoapBindingStub and Store).
 */
package eeray.generated;

public class EnterpriseManageServiceLocator {

    public EnterpriseManageSoapBindingStub getEnterpriseManage() throws javax.xml.rpc.ServiceException {
        return new EnterpriseManageSoapBindingStub();
    }
}
