/*
 * Gathers the shared string keys and literals of the scheduler: the names under which task data is
 * stored in a job and in task JSON, file suffixes for exported results, separators for joining
 * lists, output action type names, and one shared Random. Everything is static and final, so the
 * values are fixed once the class loads. Changing a key string means it no longer matches data
 * already stored under the old key. PUBLIC_RESULT_DIRECTORY is looked up through Inter.getLocText
 * during class loading, so it holds the text for the locale in effect at that moment.
 */
package com.fr.schedule.util;

import com.fr.general.Inter;

import java.util.Random;

/**
 * 定时调度中的一些变量
 */
public class ScheduleConstants {
	/**
	 * One Random shared by all callers; java.util.Random can be used from several threads at once,
	 * though heavy concurrent use contends on its single seed.
	 */
	public static final Random RANDOM = new Random();
	//存储到job中的Job Name/Value 
	//任务Task
	public static final String __TASK__ = "__task__";//定时调度任务
	// 报表调度任务
	public static final String __REPORTLET__ = "__reportlet__";//定时调度报表
	public static final String __REPORTLETPATH__ = "__reportletpath__";//定时调度报表路径
	//重启之前未执行完成的调度任务
	public static final String __RESTARTTASK__ = "__restarttask__";
	//邮件附件列表
	public static final String __ATTACHLIST__ = "__attachlist__";
	//具备触发器执行一次的字段
	public static final String __TRIGGER_ONCE__ = "__trigger_once__";
	//触发器执行一次在现在的状态 
	public static final String TRIGGER_ONCE_STATE = "isInTriggerOnceState";

	public static final String TASK_PARAMETERS = "taskParameters";
	public static final String NAME = "name";

	public static final String REPEAT_TIME = "repeatTime";
	public static final String REPEAT_TIMES = "repeatTimes";
	public static final String EXECUTE_FORMULA = "executeFormula";
	public static final String EXECUTE_CLASS = "executeClass";
	public static final String EXECUTE_TYPE = "executeType";
	public static final String ITRIGGER = "iTrigger";
	public static final String ITRIGGER_ID = "itriggerId";
	public static final String REPORTLET_PATH = "reportletPath";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	/**
	 * SHOW_TYPE and SHOW_TYPE_LOWERCASE differ only in letter case; string keys compare
	 * case-sensitively, so each matches only the spelling it holds.
	 */
	public static final String SHOW_TYPE = "showType";
	public static final String SHOW_TYPE_LOWERCASE = "showtype";
	public static final String TRANSMIT_PARAMETERS = "transmitParameters";
	public static final String SCHEDULED_OUTPUT = "scheduledOutput";
	public static final String FILE_CLEAR_COUNT = "fileClearCount";
	public static final String TRIGGER_GROUP = "triggerGroup";
	public static final String NOTIFY_TYPE = "notifyType";
	//发送通知用到的用户组
	public static final String USER_GROUP = "userGroup";
	/**
	 * Same string that TriggerGroup.analyzeJSON reads from each trigger object to choose the
	 * trigger implementation.
	 */
	public static final String RECURRENCE_TYPE = "recurrenceType";
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	
	public static final String BASE_FILE_NAME = "baseFileName";
	public static final String FOLDERENTRYNAME = "folderEntryName";
	public static final String FOLDER_ENTRY_ID = "folderEntryId";
	
	//发送中是否根据用户名每个用户单独发送cpr
	public static final String IS_CREATE_CPR_BY_USERNAME = "isCreateCPRByUsername";
	//推送邮件时是否根据用户单独推送
	public static final String IS_SEND_EMAIL_BY_USERNAME = "isSendEmailByUsername";
	//发送中用于替换的usernames字段
	public static final String USERNAMES = "usernames";
	//发送中用于替换的counts字段
	public static final String COUNTS = "counts";
	//OutputFileFormat
	public static final String OUTPUT_FILE_FORMAT = "outputFileFormat";
	//ScheduledOutputId
	public static final String SCHEDULED_OUTPUT_ID = "scheduledOupputId";
	//ScheduledOutput customClassName
	public static final String CUSTOM_CLASS_NAME = "customClassName";
	public static final String OUTPUT_FILE_ACTION_LIST = "outputFileActionList";

	//sch url
	public static final String SCH_URL = "?op=sch&taskName=";


    //公共存放地址
    public static final String PUBLIC_RESULT_DIRECTORY = Inter.getLocText("FS-Public-Result_Cpr");

	/**
	 * File name extensions, each with its leading dot, so a base name plus XLSX gives, for
	 * example, report.xlsx.
	 */
	public static class Suffix {
		public static final String XLS = ".xls";
		public static final String XLSX = ".xlsx";
		public static final String PDF = ".pdf";
		public static final String DOC = ".doc";
		public static final String DOCX = ".docx";
		public static final String CPR = ".cpr";
		public static final String PNG = ".png";
		public static final String FRR = ".frr";
		public static final String FRM = ".frm";
	}

	/**
	 * One-character separators; LEFT_PARENTHESIS and RIGHT_PARENTHESIS hold square brackets, which
	 * ScheduleLogUtils.combineByBrackets wraps values in.
	 */
	public static class Spacer {
		public static final String COMMA = ",";
		public static final String SEMICOLON = ";";
		public static final String UNDERLINE = "_";
		public static final String LEFT_PARENTHESIS = "[";
		public static final String RIGHT_PARENTHESIS = "]";
		public static final String COLON = ":";
	}

	/**
	 * All of these list separators hold a comma, so a value joined with one of them, such as a,b,
	 * splits back into two entries with any of the others.
	 */
	public static final String USERNAME_SPACER = ",";
	public static final String ADDRESS_SPACER = ",";
	public static final String ID_SPACER = ",";
	public static final String OUTPUT_REPORT_NAME_SPACER = ",";
	public static final String TASK_NAME_SPACER = ",";
	public static final String RUN_TYPE_SPACER = ",";
	public static final String STATUS_SPACER = ",";
	public static final String PARAMETER_SPACER = ",";

	/**
	 * Underscore, unlike the comma separators above.
	 */
	public static final String GROUP_SPACER = "_";

	/**
	 * Names for each kind of output action as written in JSON.
	 */
	public static class OutputJsonType {
		public static final String EMAIL_NOTIFICATION = "emailNotification";
		//ftp传输
		public static final String FTP_TRANSMISSION = "ftpTransmission";
		//打印Rworkbook
        public static final String PRINT_RWORKBOOK_ACTION = "printRWorkbookAction";
		//输出文件到服务器
		public static final String CLASS_OUTPUT_FILE_ACTION = "classOutputFileAction";
		public static final String PUSH_ACTION = "pushAction";
		public static final String SMS_ACTION = "smsNotification";
		public static final String MESSAGE_ACTION = "platformNotify";
	}
 }
