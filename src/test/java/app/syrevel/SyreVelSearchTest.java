/*
 * Plugs the SyreVel result search into the shared professional-search test: the constructor passes
 * a key, the search and detail dialog classes, a space-separated list of component names and a
 * button name, and register makes a user findable by a language code.
 */
package app.syrevel;

import eeray.generated.SyreVelDto;
import eeray.generated.UserManagerSoapBindingStub;
import testing.ProfessionalSearchTest;

/** The foreign-teacher search, by the language taught. */
public class SyreVelSearchTest extends ProfessionalSearchTest {

    public SyreVelSearchTest() {
        super("SyreVelResSearch", SyreVelSearchDialog.class, TeacherDetailDialog.class,
                "searchButton callButton bookmarkButton detailButton nextPageButton prevPageButton questionButton closeButton resultTable countryCombo provinceCombo languageCombo", "bookmarkButton");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        // Registers the user as a SyreVel whose taught language is the given code; price and
        // currency get the fixed value 2.
        SyreVelDto dto = new SyreVelDto();
        dto.setTeachLanguage(code);
        dto.setPrice(2);
        dto.setCurrency(2);
        users.registerAsSyreVel(dto);
    }
}
