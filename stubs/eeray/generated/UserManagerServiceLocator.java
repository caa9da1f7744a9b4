/*
 * Stand-in for the Axis-generated locator of the maker's UserManager service: it hands out the
 * stub that does the server's work itself (see UserManagerSoapBindingStub and Store).
 */
package eeray.generated;

public class UserManagerServiceLocator {

    public UserManagerSoapBindingStub getUserManager() throws javax.xml.rpc.ServiceException {
        return new UserManagerSoapBindingStub();
    }
}
