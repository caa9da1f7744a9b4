package eeray.generated;
public class SigManageSoapBindingStub extends org.apache.axis.client.Stub { }
