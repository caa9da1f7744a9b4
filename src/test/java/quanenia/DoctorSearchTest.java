/*
 * Runs the shared professional-search test for the doctor search, which is searched by hospital
 * section.
 */
package quanenia;

import eeray.generated.DoctorDto;
import eeray.generated.UserManagerSoapBindingStub;
import testing.ProfessionalSearchTest;

/** The doctor search, by hospital section. */
public class DoctorSearchTest extends ProfessionalSearchTest {

    public DoctorSearchTest() {
        super("DoctorResSearch", DoctorSearchDialog.class, DoctorDetailDialog.class,
                "searchButton callButton bookmarkButton detailButton nextButton prevButton helpButton closeButton resultTable countryBox provinceBox sectionBox", "bookmarkButton");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        // Each doctor is registered with the given code as its section, with price and currency
        // both set to 2.
        DoctorDto dto = new DoctorDto();
        dto.setSection(code);
        dto.setPrice(2);
        dto.setCurrency(2);
        users.registerAsDoctor(dto);
    }
}
