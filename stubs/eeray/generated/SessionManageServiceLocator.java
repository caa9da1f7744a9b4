/*
 * Stand-in for the Axis-generated locator of the maker's SessionManage service: it hands out the
 * stub that does the server's work itself (see SessionManageSoapBindingStub and Store).
 */
package eeray.generated;

public class SessionManageServiceLocator {

    public SessionManageSoapBindingStub getSessionManage() throws javax.xml.rpc.ServiceException {
        return new SessionManageSoapBindingStub();
    }
}
