package eeray.generated;
public class ExpertManageSoapBindingStub extends org.apache.axis.client.Stub { }
