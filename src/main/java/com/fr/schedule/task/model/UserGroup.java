/*
 * Turns a stored recipient selection, a JSON object, into platform users, their non-blank emails
 * and user names, plus display text for each kind of selection. parseJson keeps the raw JSON as
 * userString and always expands department/post and custom-role selections. It then adds either
 * platform users named explicitly (userType 0) or names read from a dataset column (userType 1).
 * The handle methods all write into the same group through dealWithUsers, addUserEmail and
 * addUserNameToSet, so userSet, userEmail and userNameSet grow together. USER_VALUE_MAPPER stores
 * a group as its raw userString and rebuilds it by running parseJson again, so the user lists are
 * recomputed from current platform data on every load.
 */
package com.fr.schedule.task.model;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.data.dao.FCValueMapper;
import com.fr.file.DatasourceManager;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.DepartmentControl;
import com.fr.fs.control.PostControl;
import com.fr.fs.control.UserControl;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 推送给用户的用户组
 */
public class UserGroup implements Cloneable, Serializable {
    /**
     * A blank stored string becomes null; any failure while parsing or resolving users is logged
     * and also yields null, never a partly filled group.
     */
    public static final FCValueMapper<String,UserGroup> USER_VALUE_MAPPER = new Mapper();
    private static class Mapper implements FCValueMapper<String,UserGroup>{

		@Override
		public UserGroup value2Field(String string) {
			if(StringUtils.isBlank(string)) {
				return null;
			}
			UserGroup uGroup = null;
			try{
				uGroup = UserGroup.parseJson(new JSONObject(string));
			}catch (Exception e){
				FRContext.getLogger().error(e.getMessage(),e);
			}
			return uGroup;
		}

		@Override
		public String field2Value(UserGroup group) {
			if(group==null){
				return StringUtils.EMPTY;
			}
			String userString = StringUtils.EMPTY;
			// Only the raw selection JSON is stored; the resolved users, emails and showText are
			// not.
			try {
				userString = group.getUserString();
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage(),e);
			}
			return userString;
		}
    }



    public static UserGroup parseJson(JSONObject obj) throws Exception {
        UserGroup usersGroup = new UserGroup();
        
        usersGroup.setUserString(obj.toString());
        // optInt gives 0 when userType is absent, so a missing type is handled as PLATFORM_TYPE;
        // any value other than 0 or 1 gets only the role expansion.
        usersGroup.userType = obj.optInt("userType");
        
        handleRoles(obj, usersGroup);

        if (usersGroup.userType == PLATFORM_TYPE) {
            handleUsers(obj, usersGroup);
        } else if (usersGroup.userType == DATASET_TYPE) {
            handleDSUsers(obj, usersGroup);
        }

        return usersGroup;
    }

    private static void handleDSUsers(JSONObject obj, UserGroup usersGroup) throws Exception {
        
        String dataSet = obj.optString(DATA_SET);
        // receiver is a column index into the dataset (0 when absent); each cell in that column is
        // taken as a user name.
        int receiverIndex = obj.optInt("receiver");
        
        TableData tableData = DatasourceManager.getProviderInstance().getTableData(dataSet);
        Calculator c = Calculator.createCalculator();
        
        // A missing dataset is only logged, so the group keeps the users the roles added and gets
        // no dataSet display text.
        if(tableData == null){
            FRContext.getLogger().error(dataSet + " is no exist");
            return;
        }
        DataModel dataModel = tableData.createDataModel(c, dataSet);
        int rc = dataModel.getRowCount();

        StringBuffer sb = new StringBuffer();

        // The display text is the dataset name and the column name joined by a hyphen; for
        // example, dataset sales with receiver column owner gives sales-owner.
        sb.append(dataSet).append("-").append(dataModel.getColumnName(receiverIndex));

        for (int i = 0; i < rc; i++) {
            Object value = dataModel.getValueAt(i, receiverIndex);
            // An empty (null) cell reads as blank and is skipped.
            String valueStr = value == null ? StringUtils.EMPTY : String.valueOf(value);
            if (StringUtils.isBlank(valueStr)) {
                continue;
            }
            // Cell values that match no platform user name are skipped without logging.
            User user = UserControl.getInstance().getByUserName(valueStr);
            if (user != null) {
                usersGroup.getUserSet().add(user);
                addUserEmail(usersGroup, user);
                addUserNameToSet(usersGroup, user);
            }
        }
        usersGroup.showText.put(DATA_SET, sb);
    }

    /**
     * Emails go into a List, so an email is appended every time its user is processed, even when
     * userSet already holds that user.
     */
    private static void addUserEmail(UserGroup usersGroup, User user) {
        String email = user.getEmail();
        if (StringUtils.isNotBlank(email)) {
            usersGroup.getUserEmail().add(email);
        }
    }

    private static void addUserNameToSet(UserGroup usersGroup, User user) {
        String userName = user.getUsername();
        if (StringUtils.isNotBlank(userName)) {
            usersGroup.getUserNameSet().add(userName);
        }
    }

	private static void handleUsers(JSONObject obj, UserGroup usersGroup) throws Exception {
        // 添加指定的用户
        String platformUserValue = obj.optString(PLATFORM_USER);
        if (StringUtils.isBlank(platformUserValue)) {
            return;
        }
        // Names are separated by commas; for example, the value a,b with both users found gives
        // platformUser display text of a's full name, a semicolon, b's full name and a semicolon.
        String[] platformUserArray = platformUserValue.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < platformUserArray.length; i++) {
            User user = UserControl.getInstance().getByUserName(platformUserArray[i]);
            if (user != null) {
                usersGroup.userSet.add(user);
                addUserEmail(usersGroup, user);
                addUserNameToSet(usersGroup, user);
                sb.append(user.getFullName()).append(";");
                // The entry is rewritten after each found user, so it ends up with all found
                // names; if no user is found, the key is never set.
                usersGroup.showText.put(PLATFORM_USER, sb.toString());
            }
        }
    }

    private static void handleRoles(JSONObject obj, UserGroup usersGroup) throws Exception {
    	
        String departValue = obj.optString(DEPARTMENT);
        String roleValue = obj.optString(CUSTOMROLE);

        // An absent key reads as an empty string, which splits into one empty entry; that entry
        // has too few parts or is blank, so it is skipped.
        String[] departs = departValue.split(";");
        String[] roles = roleValue.split(",");
        
        StringBuffer departAndPost = new StringBuffer();
        StringBuffer role = new StringBuffer();
        
        for (int i = 0; i < departs.length; i++) {
            String[] subArray = departs[i].split(",");
            // Each department entry is separated by commas, and only its last two parts are used,
            // as department id then post id. For example, 3,7;5 selects the users of department 3
            // with post 7 and skips 5, which has one part. A non-numeric id throws
            // NumberFormatException out of parseJson.
            if (subArray.length > 1) {
                String post = subArray[subArray.length - 1];
                String depart = subArray[subArray.length - 2];
                dealWithUsers(usersGroup, DepartmentControl.getInstance().getUsersByDepartAndPost(Long.parseLong(depart),
						Long.parseLong(post)));
                departAndPost.append(DepartmentControl.getInstance().getDepartmentShowName(Long.parseLong(depart)))
                        .append("-").append(PostControl.getInstance().getPostName(Long.parseLong(post))).append(";");
            }
        }
        usersGroup.showText.put(DEPARTMENT, departAndPost.toString());

        for (int i = 0; i < roles.length; i++) {
            String roleID = roles[i];
            if (StringUtils.isNotBlank(roleID)) {
                // Custom role ids are separated by commas; each role adds all its users, and its
                // role name goes into the display text.
                dealWithUsers(usersGroup, CustomRoleControl.getInstance().getUsersID(Long.parseLong(roleID)));
                role.append(CustomRoleControl.getInstance().getCustomRole(Long.parseLong(roleID)).getRolename())
                        .append(";");
            }
        }
        usersGroup.showText.put(CUSTOMROLE, role.toString());
    }

    /**
     * Looks up each user id and adds that user with its email and user name; duplicates across
     * departments and roles collapse in userSet and userNameSet only.
     */
    private static void dealWithUsers(UserGroup usersGroup, Set<Long> userSets) throws Exception {
        Iterator<Long> it = userSets.iterator();
        while (it.hasNext()) {
            User user = UserControl.getInstance().getUser(it.next().longValue());
            usersGroup.userSet.add(user);
            addUserEmail(usersGroup, user);
            addUserNameToSet(usersGroup, user);
        }
    }

    private static final String PLATFORM_USER = "platformUser";
    private static final String DATA_SET = "dataSet";
    private static final String DEPARTMENT = "department";
    private static final String CUSTOMROLE = "customRole";
    private static final int PLATFORM_TYPE = 0;
    private static final int DATASET_TYPE = 1;
    private static final long serialVersionUID = -7291055264821144671L;

    
    private int userType;
    private String userString;
    private JSONObject showText = JSONObject.create();
    private List<String> userEmail = new ArrayList<String>();
    
    private Set<User> userSet = new HashSet<User>();
    private Set<String>userNameSet = new HashSet<String>();
    
    public int getUserCount() {
        return userSet.size();
    }
    
    public JSONObject createJSON() throws JSONException {
        // Returns an object with value set to the parsed userString and text set to showText, so
        // callers get the original selection and its display strings together.
        return JSONObject.create().put("value", new JSONObject(this.userString)).put("text", this.showText);
    }
    
    public Set<User> getUserSet() {
        return userSet;
    }

    public void setUserSet(Set<User> userSet) {
        this.userSet = userSet;
    }

    public User[] getUserArray() {
        return userSet.toArray(new User[userSet.size()]);
    }
    
    public String[] getUserNameArray() {
    	return userNameSet.toArray(new String[userNameSet.size()]);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserString() {
        return userString;
    }

    public void setUserString(String userString) {
        this.userString = userString;
    }

    /**
     * Equality and hashCode use only userType, userString and userSet; emails, names and showText
     * are not compared.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserGroup)) {
            return false;
        }

        UserGroup that = (UserGroup) obj;

        if (this.userType != that.userType) {
            return false;
        }
        if (this.userString != null ? !ComparatorUtils.equals(this.userString, that.userString)
                : that.userString != null) {
            return false;
        }

        return this.userSet != null ? ComparatorUtils.equals(this.userSet, that.userSet) : (that.userSet == null);
    }

    public int hashCode() {
        int result = userType;
        result = 31 * result + (userString != null ? userString.hashCode() : 0);
        result = 31 * result + (userSet != null ? userSet.hashCode() : 0);
        return result;
    }

    public String getEmailString() {
        // Joins the emails in insertion order with commas and no spaces.
        return StringUtils.join(",", userEmail.toArray(new String[userEmail.size()]));
    }

    public List<String> getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(List<String> userEmail) {
        this.userEmail = userEmail;
    }

	public Set<String> getUserNameSet() {
		return userNameSet;
	}

	public void setUserNameSet(Set<String> userNameSet) {
		this.userNameSet = userNameSet;
	}

	public JSONObject getShowText() {
		return showText;
	}

	public void setShowText(JSONObject showText) {
		this.showText = showText;
	}
	
	

}
