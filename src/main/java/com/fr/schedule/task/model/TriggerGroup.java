/*
 * Holds an ordered list of schedule triggers and converts it between three forms: a JSON array for
 * storage, ITrigger objects for editing, and Quartz Trigger objects for running.
 * TRIGGER_VALUE_MAPPER links the group to storage: value2Field parses a stored string through
 * analyzeJSON, and field2Value writes the createJSON output back as a string. Each conversion
 * walks the list in order, so element i of the JSON array, of the ITrigger list and of the Quartz
 * list refer to the same trigger.
 */
package com.fr.schedule.task.model;

import com.fr.base.FRContext;
import com.fr.data.dao.FCValueMapper;
import com.fr.fs.schedule.trigger.ITrigger;
import com.fr.fs.schedule.trigger.TriggerFactory;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import org.quartz.Trigger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 触发器组
 */
public class TriggerGroup implements Cloneable, Serializable {
  
	
	/**
	 * One shared mapper with no state; a blank stored string maps to a null group, and a null
	 * group maps to an empty string.
	 */
	public static final FCValueMapper<String,TriggerGroup> TRIGGER_VALUE_MAPPER = new Mapper();
	
	
	private static class Mapper implements FCValueMapper<String,TriggerGroup>{
		
		@Override
		public TriggerGroup value2Field(String string) {
			if(StringUtils.isBlank(string)) {
				return null;
			}
			return TriggerGroup.analyzeJSON(new JSONArray(string));
		}
		
		@Override
		public String field2Value(TriggerGroup group) {
			if(group==null){
				return StringUtils.EMPTY;
			}
			String triggerValue = StringUtils.EMPTY;
			// If createJSON throws, the error is logged and the empty string is returned, so the
			// stored value becomes blank.
			try {
				triggerValue = group.createJSON().toString();
			} catch (JSONException e) {
				FRContext.getLogger().error(e.getMessage(),e);
			}
			return triggerValue;
		}
	}

    public static TriggerGroup analyzeJSON(JSONArray array) {
        TriggerGroup group = new TriggerGroup();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            // Each element's recurrenceType tells the factory which ITrigger implementation to
            // build, and that trigger then reads its own settings from the same object.
            group.add(TriggerFactory.createTriggerByName(jo.optString("recurrenceType")).analyzeJSON(jo));
        }
        return group;
    }

    // 触发器列表
    private List<ITrigger> iTriggerList = new ArrayList<ITrigger>();
    private static final long serialVersionUID = 7317692209902496684L;

    public TriggerGroup() {
    }

    public List<ITrigger> getiTriggerList() {
        return this.iTriggerList;
    }

    public void setiTriggerList(List<ITrigger> list) {
        this.iTriggerList = list;
    }

    /**
     * 将Trigger对象变成可执行态
     */
    public List<Trigger> createTriggers() {
        List<Trigger> triggerList = new ArrayList<Trigger>();
        // Builds one Quartz trigger per ITrigger in the same order; an empty group yields an empty
        // list.
        for (ITrigger tri : iTriggerList) {
            triggerList.add(tri.createTrigger());
        }
        return triggerList;
    }

    public JSONArray createJSON() throws JSONException {
        JSONArray array = JSONArray.create();
        for (int i = 0; i < iTriggerList.size(); i++) {
            array.put(iTriggerList.get(i).createJSONConfig());
        }
        return array;
    }

    /**
     * 添加一个触发器
     */
    public void add(ITrigger itri) {
        this.iTriggerList.add(itri);
    }

    public ITrigger get(int i) {
        return this.iTriggerList.get(i);
    }

    public void clear() {
        this.iTriggerList.clear();
    }

    public ITrigger[] toArray() {
        return this.iTriggerList.toArray(new ITrigger[iTriggerList.size()]);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TriggerGroup)) {
            return false;
        }
        TriggerGroup that = (TriggerGroup) obj;
        // List equality depends on order and on each ITrigger's equals, so the same triggers in a
        // different order are not equal.
        return this.iTriggerList != null ? this.iTriggerList.equals(that.iTriggerList) : (that.iTriggerList == null);
    }

    public int hashCode() {
        return (this.iTriggerList == null ? 0 : this.iTriggerList.hashCode());
    }
}
