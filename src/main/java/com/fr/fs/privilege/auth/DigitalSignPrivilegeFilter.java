/*
 * Admits template requests that carry an RSA signature over the template name and timestamp,
 * checked with a public key fetched over HTTP from a configured URL. The key sits in a static
 * field shared by all instances: verify fetches it lazily, at startup a timer retries the fetch
 * with growing delays while this filter is the active one, and stopping the servlet context clears
 * it. filter maps the outcome to a vote and, when the signature check fails, falls back to the
 * base hyperlink check. The key URL is read from and written to XML under PFKEYURL.
 */
package com.fr.fs.privilege.auth;

import com.fr.base.CustomConfigManager;
import com.fr.data.NetworkHelper;
import com.fr.general.http.HttpClient;
import com.fr.log.FineLoggerFactory;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.base.PrivilegeFilter;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.PrivilegeFilterManager;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.privilege.filter.core.RSAUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.web.ServletContext;
import com.fr.stable.web.ServletContextAdapter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServletRequest;

@SuppressWarnings("unused")
public class DigitalSignPrivilegeFilter extends BasePrivilegeFilter {
    private static final long serialVersionUID = 1L;
    private static final String XML_TAG = "PFKEYURL";

    private static final String[] CHECK_NAMES = new String[]{"reportlet", "reportlets", "formlet", "resultlet"};

    private static final String SIGNATURE = "fr_signature";
    private static final String TIMESTAMP = "fr_timestamp";
    /**
     * Internal result codes of doFilter, mapped to votes in filter.
     */
    private static final int SUCCESS = 1;
    private static final int TIMEOUT = 0;
    private static final int ERROR = -1;
    /**
     * Base delay in milliseconds for key-fetch retries.
     */
    private static final int TIME_OUT = 2000;
    
    private static PublicKey publicKey = null;
    /**
     * Counts fetch attempts; it sets the retry delay and is reset together with the key.
     */
    private static int toGetKeyCount = 0;
    
    private String keyURL = null;
    
    static {
        ServletContext.addServletContextListener(new ServletContextAdapter() {
			
			@Override
			public void onServletStop() {
				publicKey = null;
				toGetKeyCount = 0;
			}
		});
	}
    
    public DigitalSignPrivilegeFilter() {
    }
    
    public DigitalSignPrivilegeFilter(String url) {
    	this.keyURL = url;
    }

	public String getKeyURL() {
		return keyURL;
	}

	public void setKeyURL(String keyURL) {
		this.keyURL = keyURL;
	}

	/**
     * 启动时
     */
	public void init4Server() {
		// Passing false skips an immediate fetch, so this call only schedules the first retry.
		toGetPublicKey(false);
	}
	
	/*
	 * isTry 时直接尝试获取公钥, 公钥仍为空则另开一个Timer延时重试
	 */
	private synchronized static void toGetPublicKey(boolean isTry) {
		toGetKeyCount++;
		if (isTry) {
			try {
				 getPublicKey();
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error(e.getMessage(), e);
			}
		}
		/* 当前权限校验器不是数字签名过滤器时不再重试 */
		if(!(PrivilegeManager.getProviderInstance().getPrivilegeFilter() instanceof DigitalSignPrivilegeFilter)) {
			return;
		}
		// Each pending retry gets a new Timer stored in
		// PrivilegeFilterManager.PRIVILEGE_FILTER_TIMER. The delay grows with the square of the
		// attempt count: 2000 ms after the first call, 8000 after the second, 18000 after the
		// third; fetch failures are logged, not thrown.
		if (publicKey == null) {
			PrivilegeFilterManager.PRIVILEGE_FILTER_TIMER = new Timer();
			PrivilegeFilterManager.PRIVILEGE_FILTER_TIMER.schedule(new TimerTask() {
				@Override
				public void run() {
					toGetPublicKey(true);
				}
			}, toGetKeyCount * toGetKeyCount * TIME_OUT);
		}
	}
	
	/**
	 * 默认只会获取一次(第一次调用的时候)
	 */
	public synchronized static void getPublicKey() throws Exception {
		if (publicKey != null) {
			return;
		}
    	// The URL comes from whichever DigitalSignPrivilegeFilter is currently active, not from
    	// the instance that calls; any status other than 200 is thrown as an exception.
    	PrivilegeFilter filter = PrivilegeManager.getProviderInstance().getPrivilegeFilter();
    	if(!(filter instanceof DigitalSignPrivilegeFilter)) {
    		throw new Exception("No DigitalSign Settings Info exists!");
    	}
    	String url = ((DigitalSignPrivilegeFilter)filter).getKeyURL();
		if (StringUtils.isBlank(url)) {
			throw new Exception("Get PublicKey Url is blank");
		}
    	HttpClient hc = new HttpClient(url);
    	int respCode = hc.getResponseCode();
    	if(respCode != 200) {
    		throw new Exception("Get PublicKey method failed, status is : " + respCode);
    	}
    	generateKey(hc);
	}
	
	/**
	 * Expects the body as two base-10 integers joined by "&", modulus then exponent; any other
	 * shape throws. The client is released in finally whether parsing succeeds or not.
	 */
	private static void generateKey(HttpClient hc) throws Exception {
    	try {
			String resp = hc.getResponseText();
			if (StringUtils.isBlank(resp)) {
				throw new Exception("Get PublicKey failed, response is " + resp);
			}
			String[] rkArray = resp.split("&");
			if (rkArray == null || rkArray.length != 2) {
				throw new Exception("Get PublicKey failed, response style is wrong");
			}
            BigInteger m, e;
            try {
				m = new BigInteger(rkArray[0]);
				e = new BigInteger(rkArray[1]);
			} catch (Exception e2) {
				throw new Exception("Generate PublicKey failed, response style is wrong, modulus str is " + rkArray[0] + ", exponent str is " + rkArray[1]);
			}
            publicKey = RSAUtils.generateRSAPublicKey(m, e);
            if(publicKey != null) {
    			FineLoggerFactory.getLogger().info("Get PF KEY Successfully!");
            }
		} finally {
			hc.release();
		}
    }
    
    /**
     * Returns false, with a logged error, when the key cannot be obtained or verification throws.
     */
    public static boolean verify(byte[] src, byte[] signed){
    	if (publicKey == null) {
			try {
				getPublicKey();
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error(e.getMessage(), e);
				return false;
			}
    	}
    	if(publicKey == null) {
    		FineLoggerFactory.getLogger().error("No publicKey exists, verify failed.");
    		return false;
    	}
		try {
			return RSAUtils.verify(src, signed, publicKey);
		} catch (Exception e) {
			FineLoggerFactory.getLogger().error("Privilege Filter Verify Failed "+e.getMessage(), e);
			return false;
		}
	}

    public PrivilegeVote filter(HttpServletRequest request) {
        int result = doFilter(request);
        if (result == SUCCESS) {
            return PrivilegeVoteImpls.SUCCESS;
        } else if (result == TIMEOUT) {
            return PrivilegeVoteImpls.MP_AUTH_TIMEOUT;
        }

        // ERROR, from a bad or missing signature, still lets a session no-check hyperlink through
        // via the base check.
        return super.isHyperLinkNoCheck(request);
    }

    private int doFilter(HttpServletRequest request) {
        String reportName = null;
        // The first non-blank value of reportlet, reportlets, formlet or resultlet is the signed
        // name; a request with none of them is admitted without any signature.
        for(String checkName : CHECK_NAMES) {
            reportName = NetworkHelper.getHTTPRequestParameter(request, checkName);
            if(StringUtils.isNotBlank(reportName)) {
                break;
            }
        }
        if (StringUtils.isBlank(reportName)) {
            return SUCCESS;
        }
        // The signature (hex) is of the template name followed by the timestamp (ms) it was made at.
        String time = NetworkHelper.getHTTPRequestParameter(request, TIMESTAMP);
        String sign = NetworkHelper.getHTTPRequestParameter(request, SIGNATURE);
        // Any exception, such as unparsable hex or a non-numeric timestamp, gives ERROR. A valid
        // signature is then aged: with a timeout of 5000 ms, a timestamp 3000 ms old gives SUCCESS
        // and one 6000 ms old gives TIMEOUT.
        try {
            if (!verify((reportName + time).getBytes("UTF-8"), RSAUtils.hexToBytes(sign))) {
                return ERROR;
            }
            return System.currentTimeMillis() - Long.parseLong(time) <= getTimeout() ? SUCCESS : TIMEOUT;
        } catch (Exception e) {
            return ERROR;
        }

    }

    /**
     * Only a child node named PFKEYURL is read; other tags are ignored.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (XML_TAG.equals(reader.getTagName())) {
            	keyURL = reader.getElementValue();
            } 
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        
        if (keyURL != null) {
        	writer.startTAG(XML_TAG).textNode(keyURL).end();
        }
    }

    /**
     * The copy keeps the same key URL, while the key itself is static and shared.
     */
    public Object clone() throws CloneNotSupportedException {
        DigitalSignPrivilegeFilter filter = (DigitalSignPrivilegeFilter) super.clone();
        filter.keyURL = keyURL;
        
        return filter;
    }

    public int getID() {
        return 2;
    }
    
    /**
     * 数字签名方式使用单独配置的超时时长
     */
    @Override
    protected long getTimeout() {
    	return CustomConfigManager.getInstance().getDigitalPrivilegeTimeout();
    }

}
