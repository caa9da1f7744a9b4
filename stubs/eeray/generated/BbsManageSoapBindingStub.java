package eeray.generated;
public class BbsManageSoapBindingStub extends org.apache.axis.client.Stub { }
