/*
 * Stand-in for the Axis-generated locator of the maker's AdsManage service: it hands out the
 * stub that does the server's work itself (see AdsManageSoapBindingStub and Store).
 */
package eeray.generated;

public class AdsManageServiceLocator {

    public AdsManageSoapBindingStub getAdsManage() throws javax.xml.rpc.ServiceException {
        return new AdsManageSoapBindingStub();
    }
}
