/*
 * Tests how simple trigger settings parsed from JSON become Quartz SimpleTrigger objects, and how
 * a TriggerGroup is stored and read back. The simple helper parses with SimpleITrigger.analyzeJSON
 * and then calls createTrigger. The scheduling test hands a group's triggers to an in-memory
 * Quartz scheduler to confirm that Quartz accepts them as built. The unit codes are pinned by
 * their results: unit 1 is a minute, unit 2 an hour and unit 4 a week, and a missing unit gives
 * one day.
 */
package com.fr.fs.schedule.trigger;

import com.fr.general.DateUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.schedule.task.model.TriggerGroup;
import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.jobs.NoOpJob;

import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TriggerTest {
    private static SimpleTrigger simple(String config) {
        return (SimpleTrigger) new SimpleITrigger().analyzeJSON(new JSONObject(config)).createTrigger();
    }

    @Test
    public void groupTriggersAreScheduledInQuartz() throws Exception {
        // The first trigger starts at 2100-01-01 08:00:00 and repeats 10 times every 3 hours; the
        // second starts with startType 1.
        TriggerGroup group = TriggerGroup.analyzeJSON(new JSONArray("[{recurrenceType:'simple', startType:2,"
                + " startTime:'2100-01-01 08:00:00', recurrenceInterval:3, recurrenceIntervalUnit:2, repeatCount:10},"
                + " {recurrenceType:'simple', startType:1}]"));
        Properties properties = new Properties();
        properties.setProperty("org.quartz.scheduler.instanceName", "ScheduleTest");
        properties.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        properties.setProperty("org.quartz.threadPool.threadCount", "1");
        // RAMJobStore keeps triggers in memory, and the scheduler is never started, so no job ever
        // runs; scheduling works in standby.
        properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
        try {
            List<Trigger> triggers = group.createTriggers();
            Trigger trigger = triggers.get(0);
            JobDetail job = new JobDetail("task", "ReportJobs", NoOpJob.class);
            // scheduleJob returns the first fire time, which here is the configured start.
            assertEquals(DateUtils.DATETIMEFORMAT2.parse("2100-01-01 08:00:00"), scheduler.scheduleJob(job, trigger));
            Trigger second = triggers.get(1);
            // The second trigger is scheduled on its own, so it has to name the existing job
            // before it is added.
            second.setJobName("task");
            second.setJobGroup("ReportJobs");
            scheduler.scheduleJob(second);
            assertEquals(2, scheduler.getTriggersOfJob("task", "ReportJobs").length);
            // The lookup uses group ReportJobs, the group that createTriggers gives the trigger.
            SimpleTrigger stored = (SimpleTrigger) scheduler.getTrigger(trigger.getName(), "ReportJobs");
            assertEquals(10, stored.getRepeatCount());
            // The fire time after the 08:00 start is 3 hours later, at 11:00, which fixes unit 2
            // as an hour.
            assertEquals(DateUtils.DATETIMEFORMAT2.parse("2100-01-01 11:00:00"), stored.getFireTimeAfter(stored.getStartTime()));
        } finally {
            scheduler.shutdown();
        }
    }

    @Test
    public void intervalIsTheCountTimesTheUnitAndOneDayWhenMissing() {
        // With no interval given, the default is one day: 24 × 60 × 60 × 1000 = 86400000 ms.
        assertEquals(86400000L, simple("{startType:1}").getRepeatInterval());
        // 5 of unit 1 comes to 300000 ms, which is 5 minutes.
        assertEquals(300000L, simple("{startType:1, recurrenceInterval:5, recurrenceIntervalUnit:1}").getRepeatInterval());
        assertEquals(604800000L, simple("{startType:1, recurrenceIntervalUnit:4}").getRepeatInterval());
        // An unknown unit gives an interval of 0.
        assertEquals(0L, simple("{startType:1, recurrenceIntervalUnit:9}").getRepeatInterval());
        assertEquals(SimpleTrigger.REPEAT_INDEFINITELY, simple("{startType:1}").getRepeatCount());
        // A negative repeat count is clamped to 0, and a missing one repeats indefinitely.
        assertEquals(0, simple("{startType:1, repeatCount:-5}").getRepeatCount());
        assertEquals(5, simple("{startType:1}").getMisfireInstruction());
    }

    @Test
    public void startNeedsTypeOneOrTypeTwoWithATime() {
        // With no startType, analyzeJSON returns null instead of a trigger.
        assertNull(new SimpleITrigger().analyzeJSON(new JSONObject("{recurrenceInterval:2}")));
        // startType 3, or startType 2 with a time that cannot be parsed, throws
        // IllegalStateException with exactly this message.
        for (String config : new String[]{"{startType:3}", "{startType:2, startTime:'tomorrow'}"}) {
            try {
                simple(config);
                fail(config);
            } catch (IllegalStateException e) {
                assertEquals("The statemenet is illegal.", e.getMessage());
            }
        }
    }

    @Test
    public void storedFormReadsBackEqualWithEndTimeInsteadOfCount() throws Exception {
        TriggerGroup group = TriggerGroup.analyzeJSON(new JSONArray("[{recurrenceType:'simple', startType:1,"
                + " endTime:'2100-02-01 00:00:00', recurrenceInterval:2, recurrenceIntervalUnit:3, id:7}]"));
        // The stored form carries endTime and the id, and leaves out repeatCount.
        JSONObject stored = group.createJSON().getJSONObject(0);
        assertTrue(stored.has("endTime"));
        assertFalse(stored.has("repeatCount"));
        assertEquals(7, stored.getLong("id"));
        // The value mapper's round trip through its stored text gives back a group that is equal
        // and has the same hash code.
        TriggerGroup back = TriggerGroup.TRIGGER_VALUE_MAPPER.value2Field(TriggerGroup.TRIGGER_VALUE_MAPPER.field2Value(group));
        assertNotNull(back);
        assertEquals(group, back);
        assertEquals(group.hashCode(), back.hashCode());
        // A null group is stored as an empty string, and blank text reads back as null.
        assertEquals("", TriggerGroup.TRIGGER_VALUE_MAPPER.field2Value(null));
        assertNull(TriggerGroup.TRIGGER_VALUE_MAPPER.value2Field(" "));
    }
}
