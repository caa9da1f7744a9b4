/*
 * Stand-in for the Axis-generated locator of the maker's ExpertManage service: it hands out the
 * stub that does the server's work itself (see ExpertManageSoapBindingStub and Store).
 */
package eeray.generated;

public class ExpertManageServiceLocator {

    public ExpertManageSoapBindingStub getExpertManage() throws javax.xml.rpc.ServiceException {
        return new ExpertManageSoapBindingStub();
    }
}
