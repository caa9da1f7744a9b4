/*
 * Runs the shared professional-search test against the teacher search, where the code searched by
 * is the education level taught. It also overrides the place step, so that a search tried before
 * any province is chosen must first bring up a warning.
 */
package app.teacher;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;

import eeray.generated.TeacherDto;
import eeray.generated.UserManagerSoapBindingStub;
import i18n.I18nClient;
import testing.Gui;
import testing.ProfessionalSearchTest;

/** The teacher search, by the education level taught; first without a province. */
public class TeacherSearchTest extends ProfessionalSearchTest {

    public TeacherSearchTest() {
        // The component names are two concatenated literals, so the leading space before
        // helpButton keeps prevPageButton and helpButton apart in the combined string.
        super("HTeacherResSearch", TeacherSearchDialog.class, TeacherDetailDialog.class,
                "searchButton callButton bookmarkButton detailButton nextPageButton prevPageButton"
                + " helpButton closeButton resultTable countryBox provinceBox teachEducationBox", "bookmarkButton");
    }

    @Override
    protected void register(UserManagerSoapBindingStub users, int code) throws Exception {
        // Registers the user as a teacher whose education level taught is the given code; price
        // and currency get the fixed value 2, as the SyreVel search does.
        TeacherDto teacher = new TeacherDto();
        teacher.setTeachEducation(code);
        teacher.setPrice(2);
        teacher.setCurrency(2);
        users.registerAsTeacher(teacher);
    }

    /** Search with no province chosen warns, naming the province box, and searches nothing. */
    @Override
    protected void choosePlace(JDialog dialog) {
        // The button at index 0 is clicked while no province is chosen; the message that comes up
        // must carry the SelectProvince text, which Gui.answerMessage returns.
        Gui.click(button(dialog, 0));
        assertEquals(I18nClient.getDM().getKey("SelectProvince"), Gui.answerMessage());
        // Only after the warning is the place chosen the inherited way.
        super.choosePlace(dialog);
    }
}
