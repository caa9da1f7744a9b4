/*
 * Keeps one shared registry of Apache Axis SOAP stubs for fourteen remote services, created on
 * demand. getInstance returns the single instance. Each getXxx2 method builds its stub through the
 * matching generated locator on first use, passes it to configureStub for a 60-second timeout and
 * the current credentials, and caches it in a field. A failed lookup returns null and leaves the
 * field null, so the next call tries again. The user name and password start as "guest", and
 * setUserName or setPassword push new values into every stub already cached.
 */
package pelreVo;

import eeray.generated.AdsManageServiceLocator;
import eeray.generated.AdsManageSoapBindingStub;
import eeray.generated.BbsManageServiceLocator;
import eeray.generated.BbsManageSoapBindingStub;
import eeray.generated.DoctorManageServiceLocator;
import eeray.generated.DoctorManageSoapBindingStub;
import eeray.generated.EnterpriseManageServiceLocator;
import eeray.generated.EnterpriseManageSoapBindingStub;
import eeray.generated.ExpertManageServiceLocator;
import eeray.generated.ExpertManageSoapBindingStub;
import eeray.generated.SyreVelManageServiceLocator;
import eeray.generated.SyreVelManageSoapBindingStub;
import eeray.generated.GuestOperationServiceLocator;
import eeray.generated.GuestOperationSoapBindingStub;
import eeray.generated.InternalOperationServiceLocator;
import eeray.generated.InternalOperationSoapBindingStub;
import eeray.generated.LawyerManageServiceLocator;
import eeray.generated.LawyerManageSoapBindingStub;
import eeray.generated.SessionManageServiceLocator;
import eeray.generated.SessionManageSoapBindingStub;
import eeray.generated.SigManageServiceLocator;
import eeray.generated.SigManageSoapBindingStub;
import eeray.generated.TeacherManageServiceLocator;
import eeray.generated.TeacherManageSoapBindingStub;
import eeray.generated.TrainerManageServiceLocator;
import eeray.generated.TrainerManageSoapBindingStub;
import eeray.generated.UserManagerServiceLocator;
import eeray.generated.UserManagerSoapBindingStub;

import org.apache.axis.client.Stub;

/**
 * 此类实现对远程调用服务stub的管理和访问
 */
public class ServiceStubRegistry {

    /**
     * Set on the first getInstance call. The class declares no constructor, so new
     * ServiceStubRegistry() from elsewhere would make a separate registry with its own cache.
     */
    static ServiceStubRegistry instance;

    /**
     * Copied into each stub when it is created, and into cached stubs when it changes.
     */
    private String userName = "guest"; // 用户名称

    /**
     * Defaults to "guest", like userName, until setPassword is called.
     */
    private String password = "guest"; // 密码

    /**
     * Each stub field is null until its getter succeeds; applyCredentials skips the null ones.
     */
    BbsManageSoapBindingStub bbsManage;

    DoctorManageSoapBindingStub doctorManage;

    EnterpriseManageSoapBindingStub enterpriseManage;

    ExpertManageSoapBindingStub expertManage;

    SyreVelManageSoapBindingStub syreVelManage;

    GuestOperationSoapBindingStub guestOperation;

    InternalOperationSoapBindingStub internalOperation;

    LawyerManageSoapBindingStub lawyerManage;

    SessionManageSoapBindingStub sessionManage;

    SigManageSoapBindingStub sigManage;

    TeacherManageSoapBindingStub teacherManage;

    TrainerManageSoapBindingStub trainerManage;

    UserManagerSoapBindingStub userManager;

    AdsManageSoapBindingStub adsManage;

    /**
     * 返回<code>ServiceStubRegistry</code>的惟一实例。
     *
     * @return 此类的全局惟一实例。
     */
    public static ServiceStubRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceStubRegistry();
        }
        // All callers share this object, and with it the cached stubs and credentials.
        return instance;
    }

    /**
     * Related to BbsManageService
     */
    public BbsManageSoapBindingStub getBbsManage2() {
        // Each getter caches its stub after the first successful lookup. Later calls return it
        // as is; setUserName and setPassword update the credentials of cached stubs.
        if (bbsManage != null) {
            return bbsManage;
        }
        try {
            // The locator result is cast to the concrete binding stub. If the locator call or the
            // cast throws, the catch below returns null and the field stays null, so the next call
            // retries the lookup.
            bbsManage = (BbsManageSoapBindingStub)(Object) new BbsManageServiceLocator().getBbsManage();
            this.configureStub(bbsManage);
            return bbsManage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Related to AdsManageService
     */
    public AdsManageSoapBindingStub getAdsManage2() {
        if (adsManage != null) {
            return adsManage;
        }
        try {
            // Same pattern as getBbsManage2: return the cached stub, or look it up, configure it
            // and cache it.
            adsManage = (AdsManageSoapBindingStub) (Object)new AdsManageServiceLocator().getAdsManage();
            this.configureStub(adsManage);
            return adsManage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like the getters above, it returns the cached stub if there is one, otherwise it does a
     * fresh lookup through DoctorManageServiceLocator.
     */
    public DoctorManageSoapBindingStub getDoctorManage2() {
        if (this.doctorManage != null) {
            return doctorManage;
        }
        try {
            doctorManage = (DoctorManageSoapBindingStub) (Object)new DoctorManageServiceLocator().getDoctorManage();
            this.configureStub(doctorManage);
            return doctorManage;
        } catch (Exception e) {
            return null;
        }
    }

    public EnterpriseManageSoapBindingStub getEnterpriseManage2() {
        if (this.enterpriseManage != null) {
            return enterpriseManage;
        }
        try {
            // Nothing in this class clears a cached stub, so once set, the same object is returned
            // for the life of the registry.
            enterpriseManage = (EnterpriseManageSoapBindingStub) (Object)new EnterpriseManageServiceLocator().getEnterpriseManage();
            this.configureStub(enterpriseManage);
            return enterpriseManage;
        } catch (Exception e) {
            return null;
        }
    }

    public ExpertManageSoapBindingStub getExpertManage2() {
        if (this.expertManage != null) {
            return expertManage;
        }
        try {
            expertManage = (ExpertManageSoapBindingStub) (Object)new ExpertManageServiceLocator().getExpertManage();
            this.configureStub(expertManage);
            return expertManage;
        } catch (Exception e) {
            return null;
        }
    }

    public GuestOperationSoapBindingStub getGuestOperation2() {
        if (this.guestOperation != null) {
            return guestOperation;
        }
        try {
            guestOperation = (GuestOperationSoapBindingStub) (Object)new GuestOperationServiceLocator().getGuestOperation();
            this.configureStub(guestOperation);
            return guestOperation;
        } catch (Exception e) {
            // Unlike the other getters, a failure here also prints the stack trace before
            // returning null.
            e.printStackTrace();
            return null;
        }
    }

    public InternalOperationSoapBindingStub getInternalOperation2() {
        if (this.internalOperation != null) {
            return internalOperation;
        }
        try {
            internalOperation = (InternalOperationSoapBindingStub) (Object)new InternalOperationServiceLocator().getInternalOperation();
            this.configureStub(internalOperation);
            return internalOperation;
        } catch (Exception e) {
            return null;
        }
    }

    public LawyerManageSoapBindingStub getLawyerManage2() {
        if (this.lawyerManage != null) {
            return lawyerManage;
        }
        try {
            lawyerManage = (LawyerManageSoapBindingStub) (Object)new LawyerManageServiceLocator().getLawyerManage();
            this.configureStub(lawyerManage);
            return lawyerManage;
        } catch (Exception e) {
            return null;
        }
    }

    public SessionManageSoapBindingStub getSessionManage2() {
        if (this.sessionManage != null) {
            return sessionManage;
        }
        try {
            // This stub gets the same userName and password as all the others; the whole registry
            // has one credential pair.
            sessionManage = (SessionManageSoapBindingStub) (Object)new SessionManageServiceLocator().getSessionManage();
            this.configureStub(sessionManage);
            return sessionManage;
        } catch (Exception e) {
            return null;
        }
    }

    public SigManageSoapBindingStub getSigManage2() {
        if (this.sigManage != null) {
            return sigManage;
        }
        try {
            sigManage = (SigManageSoapBindingStub) (Object)new SigManageServiceLocator().getSigManage();
            this.configureStub(sigManage);
            return sigManage;
        } catch (Exception e) {
            return null;
        }
    }

    public TeacherManageSoapBindingStub getTeacherManage2() {
        if (this.teacherManage != null) {
            return teacherManage;
        }
        try {
            teacherManage = (TeacherManageSoapBindingStub) (Object)new TeacherManageServiceLocator().getTeacherManage();
            this.configureStub(teacherManage);
            return teacherManage;
        } catch (Exception e) {
            return null;
        }
    }

    public TrainerManageSoapBindingStub getTrainerManage2() {
        if (this.trainerManage != null) {
            return trainerManage;
        }
        try {
            trainerManage = (TrainerManageSoapBindingStub) (Object)new TrainerManageServiceLocator().getTrainerManage();
            this.configureStub(trainerManage);
            return trainerManage;
        } catch (Exception e) {

            return null;
        }
    }

    public SyreVelManageSoapBindingStub getSyreVelManage2() {
        if (this.syreVelManage != null) {
            return syreVelManage;
        }
        try {
            // On failure the field stays null, and applyCredentials skips it until a later call
            // succeeds.
            syreVelManage = (SyreVelManageSoapBindingStub) (Object)new SyreVelManageServiceLocator().getSyreVelManage();
            this.configureStub(syreVelManage);
            return syreVelManage;
        } catch (Exception e) {

            return null;
        }
    }

    public UserManagerSoapBindingStub getUserManager2() {
        if (this.userManager != null) {
            return userManager;
        }
        try {
            // Callers must handle null from every getter. A null result means the lookup failed
            // this time, and it will be retried on the next call.
            userManager = (UserManagerSoapBindingStub) (Object)new UserManagerServiceLocator().getUserManager();
            this.configureStub(userManager);
            return userManager;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置stub的超时以及当前的用户名称和密码
     *
     * @param stub
     *            需要设置的stub
     */
    void configureStub(Stub stub) {
        // 60000 milliseconds, that is 60 seconds per call.
        stub.setTimeout(60000);
        // The credentials come from the fields as they are now; later changes reach this stub
        // through applyCredentials.
        stub.setUsername(userName);
        stub.setPassword(password);
    }

    /**
     * 读取用户名称的方法
     *
     * @return 用户名称
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 读取用户密码的方法
     *
     * @return 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 设置用户名称的方法
     *
     */
    public void setUserName(String userName) {
        // Stubs already cached are given the new name as well.
        this.userName = userName;
        // Changing both name and password takes two calls, and each one walks all cached stubs.
        // Between the two calls, stubs pair the new name with the old password.
        this.applyCredentials();
    }

    /**
     * 设置用户密码的方法
     *
     */
    public void setPassword(String password) {
        // As with the user name, cached stubs are given the new password.
        this.password = password;
        this.applyCredentials();
    }

    /**
     * Copies the current userName and password into each stub created so far; the timeout is not
     * touched.
     */
    private void applyCredentials() {
        // The array lists all fourteen stub fields. A new service field must be added here as
        // well, or its cached stub would keep the old credentials.
        Stub[] stubs = { bbsManage, doctorManage, enterpriseManage, expertManage, syreVelManage,
                guestOperation, internalOperation, lawyerManage, sessionManage, sigManage,
                teacherManage, trainerManage, userManager, adsManage };
        for (Stub stub : stubs) {
            // Null entries are services not yet looked up; they take the current values from
            // configureStub when they are created.
            if (stub != null) {
                stub.setUsername(userName);
                stub.setPassword(password);
            }
        }
    }

}
