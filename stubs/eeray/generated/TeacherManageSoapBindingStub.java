package eeray.generated;
public class TeacherManageSoapBindingStub extends org.apache.axis.client.Stub { }
