/*
 * Builds the current user's Authority array from role names kept in the HTTP session, and collects
 * the names of AuthorityBridge entries into an FArray; both are static helpers on a class with a
 * private constructor.
 */
package com.fr.privilege;

import com.fr.general.FArray;
import com.fr.stable.privilege.AuthorityBridge;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * @Describe: utils
 */
public class PlatformUtils {

	private PlatformUtils() {}
	
	/**
	 * @param request session
	 * @return Authority[]
	 */
	public static Authority[] createSessionAuthorities(HttpServletRequest request, HttpServletResponse res) {
		// getSession(false) never creates a session, so a request without one reads a null
		// attribute and gets the empty array.
		HttpSession session = request.getSession(false);
		Object obj = session == null ? null : session.getAttribute(Authority.SESSION_KEY);
		Authority[] result = new Authority[0];
		if(obj instanceof String) {
			// A stored value "a,b" gives two authorities named "a" and "b"; split keeps
			// surrounding spaces and drops trailing empty pieces.
			String[] roleNames = ((String)obj).split(",");
			List<Authority> list = new ArrayList<Authority>();
			for (String roleName : roleNames) {
				list.add(new Authority(roleName));
			}
			result = list.toArray(new Authority[list.size()]);
		} else if(obj instanceof String[]) {
			String[] roleNames = (String[])obj;
			result = new Authority[roleNames.length];
			for(int i=0; i<result.length; i++) {
				result[i] = new Authority(roleNames[i]);
			}
		}
		return result;
	}
	
	/**
	 * @param aList
	 * @return FArray
	 */
	public static FArray obtainAuthority(AuthorityBridge[] aList) {
		FArray result = new FArray();
		// A null input yields an empty FArray rather than null.
		if(aList!=null){
			for(AuthorityBridge aBridge : aList) {
				result.add(aBridge.getName());
			}
		}
		return result;
	}

}
