/*
 * Stand-in for the Axis-generated locator of the maker's GuestOperation service: it hands out the
 * stub that does the server's work itself (see GuestOperationSoapBindingStub and Store).
 */
package eeray.generated;

public class GuestOperationServiceLocator {

    public GuestOperationSoapBindingStub getGuestOperation() throws javax.xml.rpc.ServiceException {
        return new GuestOperationSoapBindingStub();
    }
}
