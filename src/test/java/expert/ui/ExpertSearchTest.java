/*
 * Runs the shared professional-search test for the expert search, which is searched by field.
 */
package expert.ui;

import eeray.generated.ExpertDto;
import eeray.generated.UserManagerSoapBindingStub;
import testing.ProfessionalSearchTest;

/** The expert search, by field. */
public class ExpertSearchTest extends ProfessionalSearchTest {

    public ExpertSearchTest() {
        // The constructor passes the menu key, the search and detail dialog classes, the dialog's
        // field names separated by spaces, and the bookmark button's name.
        super("ExpertResourceSearch", ExpertSearchDialog.class, ExpertDetailDialog.class,
                "searchButton callButton addBookmarkButton detailButton nextPageButton previousPageButton pageHelpButton closeButton resultTable countryBox provinceBox professionalFieldBox", "bookmarkButton");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        // Each expert is registered with the given code as its field, with price and currency both
        // set to 2, through registerAsExpert.
        ExpertDto dto = new ExpertDto();
        dto.setField(code);
        dto.setPrice(2);
        dto.setCurrency(2);
        users.registerAsExpert(dto);
    }
}
