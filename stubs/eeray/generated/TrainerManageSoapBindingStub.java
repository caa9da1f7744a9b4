package eeray.generated;
public class TrainerManageSoapBindingStub extends org.apache.axis.client.Stub { }
