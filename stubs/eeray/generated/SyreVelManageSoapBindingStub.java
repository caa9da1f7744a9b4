package eeray.generated;
public class SyreVelManageSoapBindingStub extends org.apache.axis.client.Stub { }
