package eeray.generated;
public class DoctorManageSoapBindingStub extends org.apache.axis.client.Stub { }
