/*
 * Stand-in for the Axis-generated client of the maker's AdsManage service, doing the server's
 * work itself on the shared store (see Store): today's advertisements, the records
 * ads/<n>.properties (keys adName, level 1-4, adLink, and day yyyy-MM-dd for an ad of one day
 * only).
 */
package eeray.generated;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class AdsManageSoapBindingStub extends org.apache.axis.client.Stub {

    public AdsDto[] findTodayAds() throws RemoteException {
        return Store.locked(() -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<AdsDto> ads = new ArrayList<AdsDto>();
            for (Properties p : Store.all("ads")) {
                String day = p.getProperty("day");
                if (day == null || day.trim().equals(today)) {
                    ads.add(Store.read(p, AdsDto.class));
                }
            }
            return ads.toArray(new AdsDto[0]);
        });
    }
}
