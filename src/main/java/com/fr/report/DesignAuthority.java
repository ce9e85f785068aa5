/*
 * Holds one user's id, name, real name and a list of path items, each with a boolean type flag,
 * and maps it to XML as an Authority tag with userId, username and realName text children and an
 * optional Items list of Item tags. getDisplayName shows the real name when present, followed by
 * the username in parentheses. equals and hashCode use all four fields, and clone copies each item
 * so the copy's items can change independently.
 */
package com.fr.report;

import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public class DesignAuthority implements XMLable {
	/**
	 * 数据权限绑定实体
	 */
	private static final long serialVersionUID = 2670045686772484256L;
	
	private static final String XML_TAG ="Authority";
	
	private String username;//用户名
	private String userId;//用户ID
	private String realName; //真实姓名
	private Item[] items;//权限项
	
	public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
 
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Item[] getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(Item[] items) {
		this.items = items;
	}
	
	public String getDisplayName() {
	    // realName "Admin", username "admin" gives "Admin(admin)"; an empty or null realName gives
	    // "admin(admin)".
	    String name = StringUtils.isNotEmpty(getRealName()) ? getRealName() : getUsername();
	    return name + "(" + getUsername() + ")";
    }

	/**
	 * The reader calls this for each child node; the list is new on every call, so at the end
	 * items holds only what this call collected, which is empty unless the current node is Items.
	 */
	public void readXML(XMLableReader reader) {
		final List<Item> itemList = new ArrayList<Item>();
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if ("userId".equals(tagName)) {
				userId = reader.getElementValue();
			} else if ("username".equals(tagName)) {
				username = reader.getElementValue();
			} else if ("realName".equals(tagName)) {
				realName = reader.getElementValue();
			} else if ("Items".equals(reader.getTagName())) {
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader reader) {
						if(reader.isChildNode() && "Item".equals(reader.getTagName())) {
							Item temp = new Item();
							temp.readXML(reader);
							itemList.add(temp);
						}
					}
				});
			}
		}
		items = itemList.toArray(new Item[itemList.size()]);
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.startTAG("userId").textNode(userId).end();
		writer.startTAG("username").textNode(username).end();
		writer.startTAG("realName").textNode(realName).end();
		// Null or empty items writes no Items tag; reading that back leaves an empty array, not
		// null.
		if(this.items != null && this.items.length != 0) {
			writer.startTAG("Items");
			for(Item item : items) {
				item.writeXML(writer);
			}
			writer.end();
		}
		writer.end();
	}
	
	@Override
	public DesignAuthority clone() throws CloneNotSupportedException {
		// super.clone already copies all fields, including realName; only the items array needs a
		// new array of cloned entries so edits to the copy's items don't reach the original.
		DesignAuthority clone = (DesignAuthority) super.clone();
		clone.username = this.username;
		clone.userId = this.userId;
		if (items != null) {
			clone.items = new Item[items.length];
			for(int i = 0; i < items.length; i++){
				clone.items[i] = items[i].clone();
			}
		}
		return clone;
	}

	public boolean equals(Object obj) {
		return obj instanceof DesignAuthority &&
				AssistUtils.equals(((DesignAuthority)obj).items, this.items) &&
				AssistUtils.equals(((DesignAuthority)obj).realName, this.realName) &&
				AssistUtils.equals(((DesignAuthority)obj).userId, this.userId) &&
				AssistUtils.equals(((DesignAuthority)obj).username, this.username);
	}

	public int hashCode() {
		return AssistUtils.hashCode(username, userId, realName, items);
	}

	/**
	 * One path entry with a boolean flag, written as an Item tag whose text is the path.
	 */
	public static final class Item implements XMLable {
		
		/**
		 * 当前实现Item的枚举型区别
		 */
		private static final long serialVersionUID = 2962567842768626447L;
		
		private String path;//路径名称
		private boolean type;
		
		public Item() {}
		
		public Item(String path, boolean type) {
			this.path = path;
			this.type = type;
		}
		
		public String getPath() {
			return path;
		}
		
		public void setPath(String path) {
			this.path = path;
		}
		
		public boolean getType () {
			return type;
		}
		
		public void setType(boolean _type) {
			this.type = _type;
		}
		
		public boolean equals(Object obj) {
			return obj instanceof Item &&
					AssistUtils.equals(((Item)obj).path, this.path) &&
							AssistUtils.equals(((Item)obj).type, this.type);
		}
		
		public int hashCode() {
			return AssistUtils.hashCode(path, type);
		}

		@Override
		public Item clone() throws CloneNotSupportedException {
			Item temp = (Item) super.clone();
			temp.path = path;
			temp.type = type;
			return temp;
		}

		public void readXML(XMLableReader reader) {
			if (reader.isChildNode()) {
				// A missing type attribute reads as false.
				type = reader.getAttrAsBoolean("type", false);
				path = reader.getElementValue();
			}
		}

		public void writeXML(XMLPrintWriter writer) {
			// Produces an Item tag with a type attribute holding the flag and the path as its
			// text.
			writer.startTAG("Item").attr("type", type).textNode(path).end();
		}
	}
	
}
