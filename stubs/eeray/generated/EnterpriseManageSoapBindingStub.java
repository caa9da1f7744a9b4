package eeray.generated;
public class EnterpriseManageSoapBindingStub extends org.apache.axis.client.Stub { }
