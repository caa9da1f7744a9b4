/*
 * Holds one local proxy configuration: host, port, user name and password as plain strings, plus
 * two flags that start false, one saying whether to use the proxy and one saying whether the
 * settings have been filled in.
 */
package pelreVo;

/**
 * 本地代理设置
 */
public class ProxySettings {
	private String host;
	private String port;
	private String username;
	private String password;
	//标志用户是否要使用代理服务器
	private boolean useProxy = false;
	//标志代理设置是否已经设置好
	private boolean configured = false;
	
	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}
	public void setConfigured(boolean configured)
	{
		this.configured = configured;
	}
	public String getHost() {
		return host;
	}
	public String getPort() {
		return port;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public boolean isUseProxy() {
		return useProxy;
	}
	public boolean isConfigured()
	{
		return configured;
	}
	
    /**
     * The constructor only calls jbInit, whose body is empty, and prints rather than rethrows any
     * exception, so construction never fails; all fields stay null until set.
     */
    public ProxySettings() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    }
	
	

}
