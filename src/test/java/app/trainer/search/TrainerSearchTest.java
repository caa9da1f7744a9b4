package app.trainer.search;

import eeray.generated.TrainerDto;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.I18nClient;
import testing.ProfessionalSearchTest;

/** The trainer search, by the language taught. */
public class TrainerSearchTest extends ProfessionalSearchTest {

    public TrainerSearchTest() {
        super("TrainerResSearch", TrainerSearchDialog.class, TrainerDetailDialog.class,
                "searchButton callButton bookmarkButton detailButton nextButton previousButton helpButton closeButton trainerTable countryCombo provinceCombo teachLanguageCombo", "addBookmarkButton");
    }

    /** The trainer table shows no price; it shows the language taught (code 2). */
    @Override
    protected String shown() {
        return I18nClient.getDM().getKey("English");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        TrainerDto dto = new TrainerDto();
        dto.setTeachLanguage(code);
        users.registerAsTrainer(dto);
    }
}
