package i18n;

import javax.swing.JComboBox;

/**
 * The code lists that the dialogs and the server share. A code is the index into its list, so
 * item i of a combo filled by an init method is code i, and that index is what the dialogs send.
 * Entry 0 of most lists is the empty "not given" choice, which a search reads as "any".
 * The lists hold resource bundle keys: the init methods fill a combo with their texts in the
 * current language, the str methods give the text of one code, and a code out of range gives "".
 */
public class EerayConstants {

    // Role bits: a user's role mask has bit (1 << role) set for each role held. A consult's type
    // is the role the servant consults in.
    public static final int USER = 0;
    public static final int SUSER = 1;
    public static final int TEACHER = 2;
    public static final int SYREVEL = 3;
    public static final int TRAINER = 4;
    public static final int EXPERT = 5;
    public static final int LAWYER = 6;
    public static final int DOCTOR = 7;
    private static final String[] ROLE = {"User", "SchoolUser", "Teacher", "SyreVel", "Trainer",
            "Expert", "Lawyer", "Doctor"};

    // The centres of the bulletin board; their combo has no empty entry.
    public static final int HOMETEACHCENTER = 0;
    public static final int LANGUAGECENTER = 1;
    public static final int HEALTHCENTER = 2;
    public static final int TRAININGCENTER = 3;
    public static final int LAWCENTER = 4;
    public static final int EXPERTCENTER = 5;
    public static final int CHINESECENTER = 6;
    public static final String[] EERAYCENTER = {"HomeTeachCenter", "LanguageCenter",
            "HealthCenter", "TrainingCenter", "LawCenter", "ExpertCenter", "ChineseCenter"};

    // How many days back the bulletin board looks, by the index of its combo.
    public static final int[] BBSDAYS_INT = {1, 3, 7, 30};
    private static final String[] BBSDAYS = {"OneDay", "ThreeDays", "OneWeek", "OneMonth"};

    public static final String[] COUNTRY = {"", "China", "USA", "UK", "Japan", "Canada",
            "Australia", "Germany", "France"};
    // The provinces of country 1, and the cities of each of those provinces.
    private static final String[] PROVINCE = {"", "Beijing", "Shanghai", "Guangdong", "Jiangsu",
            "Sichuan"};
    private static final String[][] CITY = {{}, {"", "Beijing"}, {"", "Shanghai"},
            {"", "Guangzhou", "Shenzhen"}, {"", "Nanjing", "Suzhou"}, {"", "Chengdu"}};

    public static final String[] CURRENCY = {"", "RMB", "USD", "EUR", "JPY"};
    // Price per minute: under 1, 1 to 5, 5 to 10, 10 to 50, over 50.
    private static final String[] PRICE = {"", "PriceUnder1", "Price1To5", "Price5To10",
            "Price10To50", "PriceOver50"};
    public static final String[] SEX = {"", "Male", "Female"};
    // Ratings 1 (very unsatisfied) to 5 (very satisfied), as a consult is rated.
    private static final String[] EVALUATION = {"", "VeryNotSatisfacation", "NotSatisfacatio",
            "Common", "Satisfaction", "VerySatisfacation"};
    // One list of school stages, for a person's education level and for the level taught.
    public static final String[] EDUCATIONLEVEL = {"", "PrimarySchool", "JuniorMiddleSchool",
            "SeniorHighSchool", "College", "Bachelor", "Master", "Doctorate"};
    private static final String[] GRADE = {"", "Grade1", "Grade2", "Grade3", "Grade4", "Grade5",
            "Grade6"};
    private static final String[] QUALIFICATION = {"", "JuniorTitle", "MiddleTitle",
            "SeniorTitle"};
    private static final String[] SCHOOLSUBJECT = {"", "Chinese", "Mathematics", "English",
            "Physics", "Chemistry", "Biology", "History", "Geography"};
    // One list for a person's languages, the languages taught and the language centre's subjects.
    public static final String[] LANGUAGE = {"", "Chinese", "English", "Japanese", "French",
            "German", "Spanish", "Russian", "Korean"};
    public static final String[] AGESCOPE = {"", "AgeUnder18", "Age18To25", "Age26To35",
            "Age36To50", "AgeOver50"};
    // One list of trades, for a person's occupation, an expert's field and an enterprise's field.
    public static final String[] OCCUPATION = {"", "Education", "InformationTechnology",
            "Finance", "Medicine", "Law", "Manufacturing", "Commerce", "Agriculture"};
    private static final String[] FIELD_OF_LAWYER = {"", "CivilLaw", "CriminalLaw",
            "CommercialLaw", "IntellectualProperty", "FamilyLaw"};
    private static final String[] HOSPITAL_SECTION = {"", "InternalMedicine", "Surgery",
            "Pediatrics", "Gynecology", "Dermatology", "Stomatology"};
    private static final String[] TRAIN_CATEGORY = {"", "ComputerTraining", "LanguageTraining",
            "ManagementTraining", "ArtTraining", "SportsTraining"};
    private static final String[] ACCOUNTTYPE = {"", "BankAccount", "CreditCard",
            "PostRemittance"};
    // Transactions: 1 deposit, 2 withdrawal, 3 consult fee paid, 4 consult fee received.
    private static final String[] BILLDOCTYPE = {"", "Deposit", "Withdrawal", "ConsultPayment",
            "ConsultIncome"};
    // Special interest groups: bit i of a user's sig mask is group i, shown by sigico/<name>.gif.
    public static final String[] SIG = {"music", "sports", "movie", "reading", "travel", "game",
            "photo", "cooking", "art", "dance", "pet", "shopping", "car", "computer", "fashion",
            "health", "chess"};

    private static void fill(JComboBox combo, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            combo.addItem(I18nClient.getDM().getKey(keys[i]));
        }
    }

    private static String name(String[] keys, int code) {
        if (code < 0 || code >= keys.length) {
            return "";
        }
        return I18nClient.getDM().getKey(keys[code]);
    }

    public static void initCountry(JComboBox combo) { fill(combo, COUNTRY); }

    /** Only country 1 has a province list; any other country adds nothing. */
    public static void initProvince(int country, JComboBox combo) {
        if (country == 1) {
            fill(combo, PROVINCE);
        }
    }

    /** Adds the cities of a province of country 1; the empty province has none. */
    public static void initCity(int province, JComboBox combo) {
        if (province >= 0 && province < CITY.length) {
            fill(combo, CITY[province]);
        }
    }

    public static void initCurrency(JComboBox combo) { fill(combo, CURRENCY); }
    public static void initPrice(JComboBox combo) { fill(combo, PRICE); }
    public static void initSex(JComboBox combo) { fill(combo, SEX); }
    public static void initEvaluation(JComboBox combo) { fill(combo, EVALUATION); }
    public static void initEduLevel(JComboBox combo) { fill(combo, EDUCATIONLEVEL); }
    public static void initEducation(JComboBox combo) { fill(combo, EDUCATIONLEVEL); }
    public static void initGrade(JComboBox combo) { fill(combo, GRADE); }
    public static void initQualification(JComboBox combo) { fill(combo, QUALIFICATION); }
    public static void initSchoolSubject(JComboBox combo) { fill(combo, SCHOOLSUBJECT); }
    public static void initLanguage(JComboBox combo) { fill(combo, LANGUAGE); }
    public static void initLanguageSubject(JComboBox combo) { fill(combo, LANGUAGE); }
    public static void initTeach_Language(JComboBox combo) { fill(combo, LANGUAGE); }
    public static void initAgeScope(JComboBox combo) { fill(combo, AGESCOPE); }
    public static void initOccupation(JComboBox combo) { fill(combo, OCCUPATION); }
    public static void initField_Of_Expert(JComboBox combo) { fill(combo, OCCUPATION); }
    public static void initField_Of_Lawyer(JComboBox combo) { fill(combo, FIELD_OF_LAWYER); }
    public static void initHospital_Section(JComboBox combo) { fill(combo, HOSPITAL_SECTION); }
    public static void initTrain_Category(JComboBox combo) { fill(combo, TRAIN_CATEGORY); }
    public static void initACCOUNTTYPE(JComboBox combo) { fill(combo, ACCOUNTTYPE); }
    public static void initEerayCenter(JComboBox combo) { fill(combo, EERAYCENTER); }
    public static void initBbsDays(JComboBox combo) { fill(combo, BBSDAYS); }

    public static String strCountry(int code) { return name(COUNTRY, code); }
    public static String strCurrency(int code) { return name(CURRENCY, code); }
    public static String strSex(int code) { return name(SEX, code); }
    public static String strEvaluation(int code) { return name(EVALUATION, code); }
    public static String strEducation(int code) { return name(EDUCATIONLEVEL, code); }
    public static String strEducationLevel(int code) { return name(EDUCATIONLEVEL, code); }
    public static String strGrade(int code) { return name(GRADE, code); }
    public static String strQualification(int code) { return name(QUALIFICATION, code); }
    public static String strLanguage(int code) { return name(LANGUAGE, code); }
    public static String strTeachLanguage(int code) { return name(LANGUAGE, code); }
    public static String strAgeScope(int code) { return name(AGESCOPE, code); }
    public static String strOccupation(int code) { return name(OCCUPATION, code); }
    public static String strFieldofExpert(int code) { return name(OCCUPATION, code); }
    public static String strFieldofLawyer(int code) { return name(FIELD_OF_LAWYER, code); }
    public static String strHospitalSection(int code) { return name(HOSPITAL_SECTION, code); }
    public static String strBillDocType(int code) { return name(BILLDOCTYPE, code); }
    public static String strSig(int code) { return name(SIG, code); }
    public static String getStrRole(int code) { return name(ROLE, code); }
}
