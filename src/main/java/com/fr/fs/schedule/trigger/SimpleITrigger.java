/*
 * Maps a JSON schedule description to and from a fixed-interval Quartz SimpleTrigger. analyzeJSON
 * builds a fresh instance from the config keys, and createJSONConfig writes the same values back.
 * createTrigger turns the stored values into a SimpleTrigger whose repeat interval in milliseconds
 * comes from the interval count and its unit. Start type, start time, end time and id are read and
 * written through superclass accessors.
 */
package com.fr.fs.schedule.trigger;

import com.fr.base.FRContext;
import com.fr.general.ComparatorUtils;
import com.fr.general.DateUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class SimpleITrigger extends ITrigger {
	public static final int TYPE = 2;
	/**
	 * MINUTES to WEEKS are the accepted values of recurrenceIntervalUnit and are matched by the
	 * switch in createTrigger.
	 */
	public static final int MINUTES = 1;
	public static final int HOURS = 2;
	public static final int DAYS = 3;
	public static final int WEEKS = 4;

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and incremented once per createTrigger call, so no two trigger names
	 * built in one JVM end alike.
	 */
	private static final AtomicLong SEQUENCE = new AtomicLong();
	public static final String NAME = "simple";

	/**
	 * -1 passes the greater-than -2 check in createTrigger, and Quartz treats a repeat count of -1
	 * as repeating indefinitely.
	 */
	private long repeatCount = -1;
	private long recurrenceInterval = 1;
	private long recurrenceIntervalUnit = DAYS;

	/**
	 * These are conversion factors for the repeat interval: 60 for seconds and minutes, 24 hours,
	 * 7 days and 1000 milliseconds.
	 */
	private int timesteps = 60;
	private int hoursteps = 24;
	private int weeksteps = 7;
	private int thousand = 1000;

	/**
	 * 将json对象转换为trigger对象
	 *
	 * @param config
	 *            json对象
	 * @return trigger对象
	 */
	@Override
	public ITrigger analyzeJSON(JSONObject config) {
		try {
			SimpleITrigger trigger = new SimpleITrigger();
			// getLong throws JSONException when startType is missing, so the whole call logs the
			// error and returns null.
			long startType = config.getLong("startType");
			trigger.setStartType(startType);
			// 2: 指定时间开始
			if (startType == 2L) {
				String dateString = config.getString("startTime");
				try {
					// A parse failure is only logged and leaves the start time unset, so
					// createTrigger later throws IllegalStateException for start type 2.
					Date startTime = DateUtils.DATETIMEFORMAT2.parse(dateString);
					trigger.setStartTime(startTime);
				} catch (ParseException e) {
					FRContext.getLogger().error(e.getMessage(), e);
				}
			}
			if (config.has("repeatCount")) {
				long repeatCount = config.getLong("repeatCount");
				trigger.setRepeatCount(repeatCount);
			}
			// Both repeatCount and endTime may be read, but createJSONConfig writes back only one
			// of them.
			if (config.has("endTime")) {
				String dateString = config.getString("endTime");
				try {
					Date endTime = DateUtils.DATETIMEFORMAT2.parse(dateString);
					trigger.setEndTime(endTime);
				} catch (ParseException e) {
					FRContext.getLogger().error(e.getMessage(), e);
				}
			}
			// A missing key keeps the default of 1 DAYS.
			trigger.setRecurrenceInterval(config.optLong("recurrenceInterval", trigger.getRecurrenceInterval()));
			trigger.setRecurrenceIntervalUnit(config.optLong("recurrenceIntervalUnit", trigger.getRecurrenceIntervalUnit()));
			if (config.has("id")) {
				trigger.setId(config.optLong("id"));
			}
			return trigger;
		} catch (JSONException e) {
			FRContext.getLogger().error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 转换为json对象类型
	 *
	 * @return json对象
	 * @throws JSONException
	 *             抛出错误
	 */
	@Override
	public JSONObject createJSONConfig() throws JSONException {
		JSONObject ob = super.createJSONConfig();
		ob.put("recurrenceType", NAME);
		// When an end time is set, repeatCount is not written, so a later analyzeJSON of this
		// output keeps the default of -1.
		if (getEndTime() == null) {
			ob.put("repeatCount", getRepeatCount());
		} else {
			Date endTime = getEndTime();
			ob.put("endTime", DateUtils.DATETIMEFORMAT2.format(endTime));
		}
		ob.put("recurrenceInterval", getRecurrenceInterval());
		ob.put("recurrenceIntervalUnit", getRecurrenceIntervalUnit());
		return ob;
	}

	/**
	 * 创建Trigger
	 *
	 * @return trigger对象
	 */
	@Override
	public Trigger createTrigger() {
		// The sequence number keeps triggers built in the same millisecond apart.
		String name = "trigger_" + System.currentTimeMillis() + "_" + getITriggerIdPrefix() + "_"
				+ SEQUENCE.incrementAndGet();
		SimpleTrigger st = new SimpleTrigger(name, "ReportJobs");
		// Start type 1 keeps whatever start time the SimpleTrigger constructor assigned; any type
		// other than 1 or 2 is rejected.
		if (getStartType() == 1L) {
			// 立即开始，无需设置开始时间
		} else if (getStartType() == 2L) {
			if (getStartTime() == null) {
				throw new IllegalStateException("The statemenet is illegal.");
			}
			st.setStartTime(getStartTime());
		} else {
			throw new IllegalStateException("The statemenet is illegal.");
		}
		if (getRepeatCount() > -2) {
			st.setRepeatCount((int) getRepeatCount());
		}
		if (getEndTime() != null) {
			st.setEndTime(getEndTime());
		}
		long reptime = 0;
		// An unknown unit leaves reptime at 0. For example, interval 2 with unit HOURS gives 2 *
		// 3,600,000 = 7,200,000 ms.
		switch ((int) getRecurrenceIntervalUnit()) {
		case MINUTES:
			reptime = getRecurrenceInterval() * timesteps * thousand;
			break;
		case HOURS:
			reptime = getRecurrenceInterval() * (timesteps * timesteps * thousand);
			break;
		case DAYS:
			reptime = getRecurrenceInterval() * hoursteps * (timesteps * timesteps * thousand);
			break;
		case WEEKS:
			// For example, interval 1 with unit WEEKS gives 7 * 24 * 3,600,000 = 604,800,000 ms.
			reptime = getRecurrenceInterval() * weeksteps * hoursteps * (timesteps * timesteps * thousand);
			break;
		default:
		}
		st.setRepeatInterval(reptime);
		// After a missed firing, Quartz skips ahead to the next scheduled time and keeps the
		// remaining repeat count as it was.
		st.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_RESCHEDULE_NEXT_WITH_EXISTING_COUNT);
		return st;
	}

	/**
	 * 得到具体Trigger的前缀
	 *
	 * @return 前缀
	 */
	@Override
	public int getITriggerIdPrefix() {
		// This is the same value as TYPE and is embedded in every trigger name built by
		// createTrigger.
		return 2;
	}

	/**
	 * 得到重复的次数
	 *
	 * @return 重复的次数
	 */
	public long getRepeatCount() {
		return repeatCount;
	}

	/**
	 * 设置重复的次数
	 *
	 * @param repeatCount
	 *            重复的次数
	 */
	public void setRepeatCount(long repeatCount) {
		this.repeatCount = repeatCount;
	}

	/**
	 * 得到循环间隔
	 *
	 * @return 循环间隔
	 */
	public long getRecurrenceInterval() {
		return recurrenceInterval;
	}

	/**
	 * 设置循环间隔
	 *
	 * @param recurrenceInterval
	 *            循环间隔
	 */
	public void setRecurrenceInterval(long recurrenceInterval) {
		this.recurrenceInterval = recurrenceInterval;
	}

	/**
	 * 得到循环间期的单位
	 *
	 * @return 循环间期的单位
	 */
	public long getRecurrenceIntervalUnit() {
		return recurrenceIntervalUnit;
	}

	/**
	 * 设置循环间隔期的单位
	 *
	 * @param recurrenceIntervalUnit
	 *            循环间隔期的单位
	 */
	public void setRecurrenceIntervalUnit(long recurrenceIntervalUnit) {
		this.recurrenceIntervalUnit = recurrenceIntervalUnit;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SimpleITrigger)) {
			return false;
		}
		SimpleITrigger right = (SimpleITrigger) obj;
		// Start type, start time and id are not compared, so two triggers that differ only in
		// those fields are equal.
		return this.getRepeatCount() == right.getRepeatCount()
				&& ComparatorUtils.equals(this.getEndTime(), right.getEndTime())
				&& this.getRecurrenceInterval() == right.getRecurrenceInterval()
				&& this.getRecurrenceIntervalUnit() == right.getRecurrenceIntervalUnit();
	}

	@Override
	public int hashCode() {
		// End time is left out, which stays consistent with equals. For example, repeat -1,
		// interval 1 and unit 3 give 31 * (-31 + 1) + 3 = -927.
		return (int) (31 * (31 * getRepeatCount() + getRecurrenceInterval()) + getRecurrenceIntervalUnit());
	}
}
