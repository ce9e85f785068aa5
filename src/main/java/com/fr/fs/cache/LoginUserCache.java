/*
 * Keeps a static cache of login users keyed by username. It is loaded from LoginUserDAO and
 * emptied whenever the environment changes. initLoginUserCache and reInit load the cache, while
 * cache and removeCache keep single entries current. The getters read counts, single users and
 * list snapshots. Every method works under the map's own lock, so callers going through these
 * methods never see a reload half done.
 */
package com.fr.fs.cache;

import com.fr.fs.base.entity.LoginUser;
import com.fr.fs.dao.properties.LoginUserDAO;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LoginUserCache {

     private static LoginUserDAO uDao;

     static  {

         uDao = LoginUserDAO.getInstance();
         // The listener reads LOGIN_USER_MAP only when it fires; the field is declared below this
         // block, so code here must not touch the map directly.
         GeneralContext.addEnvChangedListener(new EnvChangedListener() {
             @Override
             public void envChanged() {
                 LOGIN_USER_MAP.clear();
             }
         });
     }

    /**
     * 登录用户缓存,key为用户名
     */
    private static final Map<String, LoginUser> LOGIN_USER_MAP = new ConcurrentHashMap<String, LoginUser>();




    public static void initLoginUserCache() throws Exception{
        synchronized (LOGIN_USER_MAP) {
            try{
                // Loaded users are added on top of what the map already holds; a user with the
                // same username replaces the cached one.
                List<LoginUser> loginUserList = uDao.findAll();
                for(LoginUser loginUser :loginUserList) {
                    LOGIN_USER_MAP.put(loginUser.getUsername(), loginUser);
                }
            } catch (Exception e) {
                // On failure the map is emptied and the error rethrown, so callers never get a
                // partly loaded cache without an exception.
                LOGIN_USER_MAP.clear();
                throw e;
            }
        }
    }


    public static void reInit() throws Exception {
        synchronized (LOGIN_USER_MAP) {
            // Clearing first drops users that no longer exist in the store; initLoginUserCache
            // then re-enters the same lock.
            LOGIN_USER_MAP.clear();
            initLoginUserCache();
        }
    }


    public static boolean containCache(String loginName) {
        synchronized (LOGIN_USER_MAP) {
            return LOGIN_USER_MAP.get(loginName) != null;
        }
    }

    public static int getLoginUserCount() {
        synchronized(LOGIN_USER_MAP) {
            return LOGIN_USER_MAP.size();
        }
    }


    public static List<LoginUser> getAllLoginUserList() {
        synchronized (LOGIN_USER_MAP) {
            Set<Map.Entry<String, LoginUser>> set = LOGIN_USER_MAP.entrySet();
            // The returned list is new, so callers may change it, but the LoginUser objects in it
            // are the cached instances.
            List<LoginUser> result = new ArrayList<LoginUser>(LOGIN_USER_MAP.size());
            for(Map.Entry<String, LoginUser> entry : set) {
                result.add(entry.getValue());
            }
            return result;
        }
    }

    public static List<LoginUser> getAllLoginUserListSorted() {
        synchronized (LOGIN_USER_MAP) {
            Set<Map.Entry<String, LoginUser>> set = LOGIN_USER_MAP.entrySet();
            List<LoginUser> result = new ArrayList<LoginUser>(LOGIN_USER_MAP.size());
            for(Map.Entry<String, LoginUser> entry : set) {
                result.add(entry.getValue());
            }
            // Sorts by username with String.compareTo, which is case sensitive, so "Bob" comes
            // before "alice".
            Collections.sort(result, SORTINFOComparator.getInstance());
            return result;
        }
    }

    public static LoginUser getLoginUser(String loginName) {
        synchronized (LOGIN_USER_MAP) {
            return LOGIN_USER_MAP.get(loginName);
        }
    }


    public static void cache(LoginUser loginUser) {
        synchronized (LOGIN_USER_MAP) {
            if(loginUser == null) {
                return;
            }
            // A user with the same username replaces the earlier entry.
            LOGIN_USER_MAP.put(loginUser.getUsername(), loginUser);
        }
    }

    public static void removeCache(String loginName) {
        synchronized (LOGIN_USER_MAP) {
            // Null or empty names are ignored.
            if(StringUtils.isEmpty(loginName)){
                return;
            }
            LoginUser loginUser = LOGIN_USER_MAP.get(loginName);
            if(loginUser != null) {
                LOGIN_USER_MAP.remove(loginName);
            }
        }
    }


    private static class SORTINFOComparator implements Comparator {
          private static SORTINFOComparator SC = new SORTINFOComparator();
          public static SORTINFOComparator getInstance(){
              return SC;
          }
          public int compare(Object o1, Object o2) {
              int result = 0;
              // Values that are not both LoginUser compare as equal.
              if( o1 instanceof LoginUser && o2 instanceof LoginUser ){
                  LoginUser u1 = (LoginUser) o1;
                  LoginUser u2 = (LoginUser) o2;
                  String p1 = u1.getUsername();
                  String p2 = u2.getUsername();
                  return p1.compareTo(p2);
              }
              return result; 
          }
    }



}
