/*
 * Runs the shared professional-search test for the lawyer search, which is searched by field.
 */
package lawyer.search;

import eeray.generated.LawyerDto;
import eeray.generated.UserManagerSoapBindingStub;
import testing.ProfessionalSearchTest;

/** The lawyer search, by field. */
public class LawyerSearchTest extends ProfessionalSearchTest {

    public LawyerSearchTest() {
        super("LawyerResSearch", LawyerSearchDialog.class, LawyerDetailDialog.class,
                "searchButton callButton bookmarkButton detailButton nextPageButton prevPageButton helpButton closeButton resultTable countryCombo provinceCombo fieldCombo", "bookmarkButton");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        // Each lawyer is registered with the given code as its field, with price and currency both
        // set to 2.
        LawyerDto dto = new LawyerDto();
        dto.setField(code);
        dto.setPrice(2);
        dto.setCurrency(2);
        users.registerAsLawyer(dto);
    }
}
