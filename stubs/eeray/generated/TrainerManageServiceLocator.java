/*
 * Stand-in for the Axis-generated locator of the maker's TrainerManage service: it hands out the
 * stub that does the server's work itself (see TrainerManageSoapBindingStub and Store).
 */
package eeray.generated;

public class TrainerManageServiceLocator {

    public TrainerManageSoapBindingStub getTrainerManage() throws javax.xml.rpc.ServiceException {
        return new TrainerManageSoapBindingStub();
    }
}
