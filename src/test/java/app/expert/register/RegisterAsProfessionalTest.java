/*
 * Logs one registered user in once for the class, then applies for each professional role through
 * its own dialog from the User menu. apply() fills a form generically with fill(), sets a price,
 * submits and dismisses the success notice. It then checks through the service stubs that the role
 * bit is set on the user and that a search of that kind returns exactly that user. Two more tests
 * cover the doctor form's rejection of an empty hospital name and the contact form's prompt on an
 * empty submit, followed by its notice.
 */
package app.expert.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import eeray.generated.DoctorDto;
import eeray.generated.ExpertDto;
import eeray.generated.LawyerDto;
import eeray.generated.PageDto;
import eeray.generated.SyreVelDto;
import eeray.generated.TeacherDto;
import eeray.generated.TrainerDto;
import i18n.EerayConstants;
import i18n.I18nClient;
import pelreVo.ServiceStubRegistry;
import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * A user applies as each of the six professionals from the User menu; the record is
 * stored, the role is the user's, and the search of that kind finds him. Also the form's check of
 * an empty field, and the contact form with the success notice.
 */
public class RegisterAsProfessionalTest {
    @BeforeClass
    public static void logIn() throws Exception {
        App.login("provider", TestEnv.register("provider"));
    }

    /** Opens the User menu item with that text key and answers the dialog it shows. */
    static <T extends JDialog> T open(String key, Class<T> type) {
        // The key is the menu item's text key; the dialog is then found by its type.
        App.menu(key);
        return Gui.window(type);
    }

    /** Fills every empty editable field, and picks the first real entry of every list. */
    static void fill(Container c) {
        for (Component child : c.getComponents()) {
            // Index 1 skips the first entry, so only lists with more than one item are set; a
            // JComboBox with one item or none falls to the Container branch, and an editor field
            // inside it gets the text.
            if (child instanceof JComboBox && ((JComboBox<?>) child).getItemCount() > 1) {
                ((JComboBox<?>) child).setSelectedIndex(1);
            } else if (child instanceof JTextComponent && ((JTextComponent) child).isEditable()) {
                ((JTextComponent) child).setText("Algebra");
            } else if (child instanceof Container) {
                // Recursion reaches fields in nested panels and tabs.
                fill((Container) child);
            }
        }
    }

    void apply(String key, Class<? extends JDialog> type, int role, Callable<PageDto> search) throws Exception {
        JDialog form = open(key, type);
        Gui.edt(() -> {
            fill(form);
            // Set after fill, so the price holds a number instead of the filler word.
            Gui.<JTextField>field(form, "priceField").setText("5");
        });
        Gui.click(Gui.<AbstractButton>field(form, "submitButton"));
        DoctorRegisterSuccessDialog notice = Gui.window(DoctorRegisterSuccessDialog.class);
        // The notice showing while the form is hidden means the submit was accepted.
        assertFalse(key, form.isShowing());
        Gui.click(Gui.<AbstractButton>field(notice, "okButton"));
        Gui.waitUntil("the notice closed", () -> !notice.isShowing());

        int roles = ServiceStubRegistry.getInstance().getUserManager2().findByEerayID("provider").getRole();
        // The role is a bit position in the user's role mask; a role of 3, for example, is tested
        // with 1 << 3 = 8.
        assertTrue(key, (roles & (1 << role)) != 0);
        // An empty DTO on page 1 matches every record of that kind, and there must be exactly one,
        // belonging to the logged-in user.
        Object[] found = search.call().getRecords();
        assertEquals(key, 1, found.length);
        assertEquals(key, "provider", eerayID(found[0]));
    }

    /**
     * Read by reflection because the six DTO classes are separate types, each with its own
     * getEerayID.
     */
    static String eerayID(Object dto) throws Exception {
        return (String) dto.getClass().getMethod("getEerayID").invoke(dto);
    }

    @Test(timeout = 240000)
    public void appliesAsEachProfessionalAndIsFound() throws Exception {
        ServiceStubRegistry s = ServiceStubRegistry.getInstance();
        apply("TeacherRegisterInfo", TeacherRegisterDialog.class, EerayConstants.TEACHER,
                () -> s.getTeacherManage2().findTeachers(1, new TeacherDto()));
        apply("TrainerRegisterInfo", TrainerRegisterDialog.class, EerayConstants.TRAINER,
                () -> s.getTrainerManage2().findTrainers(1, new TrainerDto()));
        apply("ExpertRegisterInfo", ExpertRegisterDialog.class, EerayConstants.EXPERT,
                () -> s.getExpertManage2().findExperts(1, new ExpertDto()));
        apply("LawyerRegisterInfo", LawyerRegisterDialog.class, EerayConstants.LAWYER,
                () -> s.getLawyerManage2().findLawyers(1, new LawyerDto()));
        apply("DoctorRegisterInfo", DoctorInfoDialog.class, EerayConstants.DOCTOR,
                () -> s.getDoctorManage2().findDoctors(1, new DoctorDto()));
        apply("SyreVelRegisterInfo", SyreVelRegisterDialog.class, EerayConstants.SYREVEL,
                () -> s.getSyreVelManage2().findForeignTeachers(1, new SyreVelDto()));
    }

    @Test(timeout = 120000)
    public void anEmptyRequiredFieldIsAskedForAndTheFormStays() throws Exception {
        // Everything but the hospital's name.
        DoctorInfoDialog form = open("DoctorRegisterInfo", DoctorInfoDialog.class);
        Gui.edt(() -> {
            fill(form);
            // The form is filled completely, given a numeric price, and then only the hospital
            // name is emptied.
            form.priceField.setText("5");
            form.hospitalNameField.setText("");
        });
        Gui.click(form.submitButton);
        // The prompt's text must be the localized InputHospitalName entry.
        assertEquals(I18nClient.getDM().getKey("InputHospitalName"), Gui.answerMessage());
        // Rejection leaves the form open, so it is cancelled by hand.
        assertTrue(form.isShowing());
        Gui.click(form.cancelButton);
        Gui.waitUntil("the form closed", () -> !form.isShowing());
    }

    @Test(timeout = 120000)
    public void theContactFormAsksForEveryFieldThenShowsTheNotice() {
        ContactInfoDialog form = open("ContactEeraySales", ContactInfoDialog.class);
        // Submitting before anything is filled must give the Please Input prompt.
        Gui.click(form.submitButton);
        assertEquals(I18nClient.getDM().getKey("Please Input"), Gui.answerMessage());
        Gui.edt(() -> fill(form));
        Gui.click(form.submitButton);
        DoctorRegisterSuccessDialog notice = Gui.window(DoctorRegisterSuccessDialog.class);
        // The notice must show a non-empty agreement text; after OK, both the form and the notice
        // close.
        assertTrue(Gui.edt(() -> Gui.<JTextComponent>field(notice, "agreementArea").getText().length() > 0));
        Gui.click(Gui.<AbstractButton>field(notice, "okButton"));
        Gui.waitUntil("the form closed", () -> !form.isShowing() && !notice.isShowing());
    }
}
