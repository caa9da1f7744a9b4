/*
 * Stand-in for the Axis-generated locator of the maker's InternalOperation service: it hands out the
 * stub that does the server's work itself (see InternalOperationSoapBindingStub and Store).
 */
package eeray.generated;

public class InternalOperationServiceLocator {

    public InternalOperationSoapBindingStub getInternalOperation() throws javax.xml.rpc.ServiceException {
        return new InternalOperationSoapBindingStub();
    }
}
