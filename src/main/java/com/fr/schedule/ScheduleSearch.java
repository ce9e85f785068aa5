/*
 * Decides whether a template request has already been served by a scheduled run with the same
 * parameters. search returns the workbook unchanged in every case except one: a task for the
 * template's path whose parameters all equal the request's values, and whose output has a linked
 * file entry that still exists. In that case it returns null. The lookup runs from reportlet
 * entries by path, to tasks by entry id, to link outputs by output id, to a file entry by id.
 */
package com.fr.schedule;

import com.fr.base.Parameter;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBookTemplateDelegate;
import com.fr.report.stable.fun.Actor;
import com.fr.schedule.dao.FileSearchEntryDAO;
import com.fr.schedule.dao.ReportletEntrySearchDAO;
import com.fr.schedule.dao.ScheduleTaskSearchDAO;
import com.fr.schedule.task.ScheduleTask;
import com.fr.web.cache.ReportEntry;
import com.fr.web.core.TemplateWorkBookSearch;

import java.util.List;
import java.util.Map;

/**
 * 查找有无调度发布过
 */
public class ScheduleSearch implements TemplateWorkBookSearch {

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static ScheduleSearch instance = null;

	public static ScheduleSearch getInstance() {
		if (instance == null) {
			instance = new ScheduleSearch();
		}
		return instance;
	}

	private ScheduleSearch() {

	}

	@Override
	public TemplateWorkBook search(TemplateWorkBook workbook, Map param, Actor privilege) {
		// If _frschedule is absent, the search goes ahead; if it is present, the search goes ahead
		// only when the value is "true".
		if (!(workbook instanceof WorkBookTemplateDelegate)
				|| param.get("_frschedule") != null && !param.get("_frschedule").equals("true")) {
    	    return workbook;
    	}
    	
    	if(!privilege.canBeUseForSchedule()){
    		return workbook;
    	}
    	
    	ReportEntry entry = ((WorkBookTemplateDelegate)workbook).getReportEntry();
    	if (entry != null) {
    		ReportletEntrySearchDAO reportletEntrySearch = ReportletEntrySearchDAO.getInstance();
    		try {
    			List reportletEntries = reportletEntrySearch.findByReportletPath(entry.getBookPath());
    			if (reportletEntries == null || reportletEntries.size() < 1) {
    				return workbook;
    			}
    			boolean hasParamSchedule = false;
    			for (int i = 0; i < reportletEntries.size(); i++) {
    				long reportletEntryId = ((ReportletEntry) reportletEntries.get(i)).getId();
    				ScheduleTaskSearchDAO scheduleTaskSearch = ScheduleTaskSearchDAO.getInstance();
    				List scheduleTasks = scheduleTaskSearch.findByGroupId(reportletEntryId);
    				for (int j = 0; j < scheduleTasks.size(); j++) {
    					ScheduleTask internalTask = (ScheduleTask) scheduleTasks.get(j);
    					if (internalTask == null) {
    						continue;
    					}
    					Parameter[] parameters = internalTask.getParametersToArray();
    					boolean controlParam = false;
    					// Every task parameter must be present in the request with an equal value,
    					// and the first mismatch stops the check. A task with no parameters leaves
    					// controlParam false and is skipped. For example, a task with a=1,b=2
    					// matches a request with a=1,b=2 but not one with a=1,b=3.
    					for (int k = 0; k < parameters.length; k++) {
    						if (param.get(parameters[k].getName()) != null
    								&& param.get(parameters[k].getName()).equals(parameters[k].getValue())) {
    							controlParam = true;
    						} else {
    							controlParam = false;
    							break;
    						}
    					}
    					if (!controlParam || internalTask.getScheduledOutput() == null) {
    						continue;
    					}
    					ScheduleLinkOutputDAO scheduleLinkOutputDao = ScheduleLinkOutputDAO.getInstance();
    					List collections = scheduleLinkOutputDao.findByOutputId(internalTask.getScheduledOutput().getId());
    					ScheduleLinkOutput newLinkOutout = null;
    					// Keeps the link with the largest fileEntryId among the output's links.
    					for (int z = 0; z < collections.size(); z++) {
    						ScheduleLinkOutput oldLinkOutput = (ScheduleLinkOutput) collections.get(z);
    						if (newLinkOutout == null || newLinkOutout.getFileEntryId() < oldLinkOutput.getFileEntryId()) {
    							newLinkOutout = oldLinkOutput;
    						}
    					}
    					FileEntry fileEntry = null;
    					if (newLinkOutout != null) {
    						FileSearchEntryDAO fileSearchEntryDao = FileSearchEntryDAO.getInstance();
    						fileEntry = fileSearchEntryDao.getById(newLinkOutout.getFileEntryId());
    					}
    					if (fileEntry != null) {
    						hasParamSchedule = true;
    						// A null return tells the caller that a matching scheduled result
    						// exists.
    						return null;
    					}
    				}
    			}
    			if (hasParamSchedule) {
    				return workbook;
    			}
    		} catch (Exception e) {
    			// Any lookup failure falls back to the requested workbook.
    			return workbook;
    		}
    	}
    	return workbook;
	}
}
