package eeray.generated;
public class LawyerManageSoapBindingStub extends org.apache.axis.client.Stub { }
