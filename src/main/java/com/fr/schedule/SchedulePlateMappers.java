/*
 * Persists scheduled tasks, their generated outputs, the list of actions run on each output, the
 * individual action kinds and file entries. It does this by pairing a table name with an
 * ObjectTableMapper that binds a persisted class's fields to typed, sized columns. Rows refer to
 * one another through ID columns mapped by CompatiableIDFCMapper: a task points at its output, an
 * output at its action list, and the list at each built-in action. Several columns use an
 * FCValueMapper. Its field2Value turns the object field into the stored value, and value2Field
 * turns the stored value back into the field.
 */
package com.fr.schedule;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.CompatiableIDFCMapper;
import com.fr.data.dao.FCValueMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.fun.OutputFormatProcessor;
import com.fr.fs.plugin.ExtraPlatformClassManager;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.web.ShowType;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.schedule.output.ClassOutputFileAction;
import com.fr.schedule.output.DefaultOutputFileFormat;
import com.fr.schedule.output.EmailNotification;
import com.fr.schedule.output.FTPTransmission;
import com.fr.schedule.output.FileActionList;
import com.fr.schedule.output.OutputFileAction;
import com.fr.schedule.output.PrintRWorkbookAction;
import com.fr.schedule.output.PushOutputFileAction;
import com.fr.schedule.output.ScheduleMessageAction;
import com.fr.schedule.output.ScheduleSMSAction;
import com.fr.schedule.output.ScheduledOutput;
import com.fr.schedule.task.ScheduleTask;
import com.fr.schedule.task.model.TriggerGroup;
import com.fr.schedule.task.model.UserGroup;
import com.fr.schedule.util.ExecuteType;
import com.fr.schedule.util.ScheduleLogUtils;
import com.fr.stable.StableUtils;
import com.fr.web.platform.TransmitParameters;

import java.sql.Types;
import java.util.Iterator;

public class SchedulePlateMappers {
	// 定时任务
	public static class SCHEDULETASK {

		public static final String TABLE_NAME = "FR_SCHEDULE_TASK";

		private static final FieldColumnMapper ID = new PrimaryKeyFCMapper("id", Types.INTEGER, "id",
				new ColumnSize(20), false, true);

		private static final FieldColumnMapper NAME = new CommonFieldColumnMapper("name", Types.VARCHAR,
				new ColumnSize(255));

		private static final FieldColumnMapper DES = new CommonFieldColumnMapper("description", Types.VARCHAR,
				new ColumnSize(255));

		private static final FieldColumnMapper REPEATTIME = new CommonFieldColumnMapper("repeatTime", Types.VARCHAR,
				new ColumnSize(20));

		private static final FieldColumnMapper REPEATTIMES = new CommonFieldColumnMapper("repeatTimes", Types.VARCHAR,
				new ColumnSize(20));

		private static final FieldColumnMapper COUNTS = new CommonFieldColumnMapper("counts", Types.INTEGER,
				new ColumnSize(5));

		private static final FieldColumnMapper FILE_CLEAR_COUNT = new CommonFieldColumnMapper("fileClearCount",
				Types.INTEGER, new ColumnSize(5));

		/**
		 * The trigger group, task parameters and user group are each held in a 4000-character
		 * VARCHAR column. Their own value mappers convert between the object and the stored text.
		 */
		private static final FieldColumnMapper TRIGGERGROUP = new CommonFieldColumnMapper("triggerGroup", Types.VARCHAR,
				"triggerGroup", new ColumnSize(4000), true, TriggerGroup.TRIGGER_VALUE_MAPPER);
		private static final FieldColumnMapper TASKPARAMETERS = new CommonFieldColumnMapper("taskParameters",
				Types.VARCHAR, "task_parameters", new ColumnSize(4000), true, TransmitParameters.TRANPARAM_VALUE_MAPPER);

		private static final FieldColumnMapper USERGROUP = new CommonFieldColumnMapper("userGroup",
				Types.VARCHAR, "userGroup", new ColumnSize(4000), true, UserGroup.USER_VALUE_MAPPER);
		/**
		 * Binds every task field to its column. ID, NAME and the other shared mapper constants sit
		 * in the array alongside inline mappers; the showType and executeType mappers translate
		 * enums to integers.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(
				ScheduleTask.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						ID,
						NAME,
						DES,
						new CommonFieldColumnMapper("reportletPath", Types.VARCHAR, new ColumnSize(255)),
						new CommonFieldColumnMapper("showType", Types.INTEGER, "showType", new ColumnSize(5), true,
								new FCValueMapper() {

									@Override
									public Object field2Value(Object val) {
										// A task without a show type is written as ShowType.NONE's
										// integer, so this mapper never writes null to the column.
										if (val == null) {
											return ShowType.NONE.toInt();
										}
										return ((ShowType) val).toInt();
									}

									@Override
									public Object value2Field(Object val) {
										// On read, the stored value is cast to Integer and handed
										// straight to ShowType.parse.
										return ShowType.parse((Integer) val);
									}
								}),
						new CommonFieldColumnMapper("executeType", Types.INTEGER, "executeType", new ColumnSize(5),
								true, new FCValueMapper() {

									@Override
									public Object field2Value(Object val) {
										// A null on either side becomes NOLIMIT, so a task saved
										// without an execute type is read back as
										// ExecuteType.NOLIMIT.
										if (val == null) {
											return ExecuteType.NOLIMIT.toInt();
										}
										return ((ExecuteType) val).toInt();
									}

									@Override
									public Object value2Field(Object val) {
										if (val == null) {
											return ExecuteType.NOLIMIT;
										}
										return ExecuteType.parse((Integer) val);
									}
								}), REPEATTIME, REPEATTIMES,
						new CommonFieldColumnMapper("executeFormula", Types.VARCHAR, new ColumnSize(255)),
						new CommonFieldColumnMapper("executeClass", Types.VARCHAR, new ColumnSize(255)), COUNTS,
						FILE_CLEAR_COUNT, TRIGGERGROUP, TASKPARAMETERS,
						new CommonFieldColumnMapper("isInTriggerOnceState", Types.BOOLEAN, new ColumnSize(20)),
						USERGROUP,
						new CompatiableIDFCMapper(ScheduledOutput.class, "scheduledOutput", Types.INTEGER,
								"scheduledOupputId", new ColumnSize(20), true),
						new CommonFieldColumnMapper("startTime", Types.VARCHAR, new ColumnSize(30)),
						new CommonFieldColumnMapper("endTime", Types.VARCHAR, new ColumnSize(30)), }, 0);
	}

	// 定时调度过程生成的文件集
	public static class SCHEDULEDOUTPUT {
		public static final String TABLE_NAME = "FR_SCHEDULE_OUTPUT";

		/**
		 * Maps one generated output. The format column goes through an OutputFormatProcessor, and
		 * the ListId column links to the FileActionList row.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(
				ScheduledOutput.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("baseFileName", Types.VARCHAR, "base_name", new ColumnSize(255),
								true),
						new CommonFieldColumnMapper("folderEntryName", Types.VARCHAR, new ColumnSize(255), true),
						new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255), true),
						new CommonFieldColumnMapper("folderEntryId", Types.INTEGER, new ColumnSize(20), true),
						new CommonFieldColumnMapper("notifyType", Types.VARCHAR, new ColumnSize(1023), true),
						new CommonFieldColumnMapper("isCreateCPRByUsername", Types.BOOLEAN, new ColumnSize(20), true),
						new CommonFieldColumnMapper("usernames", Types.VARCHAR, new ColumnSize(4095), true),
						new CommonFieldColumnMapper("outputFileFormat", Types.INTEGER, "format", new ColumnSize(10),
								true, new FCValueMapper() {

									@Override
									public Object value2Field(Object val)// 将数据库值转成对象字段
									{
										// Uses the processor registered under
										// "OutputFormatProcessor" when the platform supplies one
										// and otherwise a DefaultOutputFileFormat. A stored number
										// is applied with setFormat, while a null column leaves
										// the processor's own format in place.
										OutputFormatProcessor op = (OutputFormatProcessor) ExtraPlatformClassManager
												.getInstance().getSingle("OutputFormatProcessor");
										if (op == null) {
											op = new DefaultOutputFileFormat();
										}
										if (val == null) {
											return op;
										} else {
											op.setFormat(((Number) val).intValue());
											return op;
										}
									}

									@Override
									public Object field2Value(Object val)// 将对象字段转成数据库值
									{
										// Resolves the processor the same way as on read, so a
										// null field is written as that processor's getFormat
										// value.
										OutputFormatProcessor op = (OutputFormatProcessor) ExtraPlatformClassManager
												.getInstance().getSingle("OutputFormatProcessor");
										if (op == null) {
											op = new DefaultOutputFileFormat();
										}
										if (val == null) {
											return op.getFormat();
										} else {
											try {
												// For a non-null field, reads its private "format"
												// field by reflection. If that fails, it logs the
												// error and writes null.
												return StableUtils.getPrivateFieldValue(val, "format");
											} catch (Exception e) {
												ScheduleLogUtils.error(e);
												return null;
											}
										}

									}

								}),
						new CompatiableIDFCMapper(FileActionList.class, "outputFileActionList", Types.BIGINT,
								"ListId", new ColumnSize(20), true) }, 0);

	}

	// 定时调度后输出文件动作集
	public static class FILEACTIONLIST {
		public static final String TABLE_NAME = "FR_SCHEDULE_ACTIONLIST";

		/**
		 * The same constant serves as both the field name and the column name of the extra actions
		 * column.
		 */
		public static final String EXTRA_OUTPUT_FILE_ACTION_COLUMN_NAME = "extraOutputFileActions";
		
		public static final int EXTRA_OUT_COLUMN_TYPE = Types.VARCHAR;

		/**
		 * There is one ID column for each built-in action class. Actions of other classes go into
		 * the extra JSON column, keyed by class name.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(FileActionList.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {

						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CompatiableIDFCMapper(EmailNotification.class, "emailNotification", Types.INTEGER, "emailId",
								new ColumnSize(20), true),
						new CompatiableIDFCMapper(FTPTransmission.class, "ftpTransmission", Types.INTEGER, "ftpId",
								new ColumnSize(20), true),
						new CompatiableIDFCMapper(PrintRWorkbookAction.class, "printRWorkbookAction", Types.INTEGER,
								"printId", new ColumnSize(20), true),
						new CompatiableIDFCMapper(ClassOutputFileAction.class, "classOutputFileAction", Types.INTEGER,
								"classId", new ColumnSize(20), true),
						new CompatiableIDFCMapper(PushOutputFileAction.class, "pushOutputFileAction", Types.INTEGER,
								"pushId", new ColumnSize(20), true),
						new CompatiableIDFCMapper(ScheduleSMSAction.class, "scheduleSMSAction", Types.INTEGER, "smsId",
								new ColumnSize(20), true),
						new CompatiableIDFCMapper(ScheduleMessageAction.class, "scheduleMessageAction", Types.INTEGER,
								"messageId", new ColumnSize(20), true),
						new CommonFieldColumnMapper(EXTRA_OUTPUT_FILE_ACTION_COLUMN_NAME, EXTRA_OUT_COLUMN_TYPE,
								EXTRA_OUTPUT_FILE_ACTION_COLUMN_NAME, new ColumnSize(255), false,
								new FCValueMapper() {

									// Expects the field to be a JSON object mapping class names to
									// action configs. Each class is instantiated by reflection and
									// filled through analyzeJSON, then saved in a new DAO session,
									// and only its id is kept. For example, {"a.B":{...}} is
									// written as {"a.B":12} when the saved action gets id 12. Any
									// exception is logged and the column gets null.
									@Override
									public Object field2Value(Object val) {
										try {
											// A null field leaves this object empty, so the column
											// receives "{}".
											JSONObject jsConfig = new JSONObject();
											if (val != null) {
												jsConfig = new JSONObject(val.toString());
											}
											JSONObject ret = new JSONObject();
											Iterator it = jsConfig.keys();
											while (it.hasNext()) {
												String className = (String) it.next();
												OutputFileAction ofa = (OutputFileAction) GeneralUtils
														.classForName(className).newInstance();
												ofa = ofa.analyzeJSON(jsConfig.getJSONObject(className));
												ScheduleContext.createDAOSession().saveOrUpdate(ofa);
												// getId is read after saveOrUpdate, so the id stored
												// here is the one the save assigned.
												ret.put(className, ofa.getId());
											}
											return ret.toString();
										} catch (Exception e) {
											FineLoggerFactory.getLogger().error(e.getMessage(), e);
										}
										return null;
									}

									@Override
									public Object value2Field(Object val) {
										try {
											JSONObject ret = new JSONObject();
											JSONObject jsConfig = new JSONObject();
											if (val != null) {
												jsConfig = new JSONObject(val.toString());
											}

											Iterator it = jsConfig.keys();
											while (it.hasNext()) {
												String className = (String) it.next();
												// optLong yields 0 when the entry is missing or not
												// numeric, so that id is what gets loaded.
												long id = jsConfig.optLong(className);
												OutputFileAction ofa = (OutputFileAction) ScheduleContext
														.createDAOSession().load(GeneralUtils.classForName(className), id);
												ret.put(className, ofa.createJSONConfig());
											}
											return ret.toString();
										} catch (Exception e) {
											FineLoggerFactory.getLogger().error(e.getMessage(), e);
										}
										return null;
									}
								}), }, 0);
	}

	public static class EMAILNOTIFICATION {
		public static final String TABLE_NAME = "FR_SCHEDULE_EMAIL";

		/**
		 * Maps email action settings. The to, cc and bcc address lists allow 1024 characters each,
		 * and the body allows 4000.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(EmailNotification.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("toAddress", Types.VARCHAR, "toAddress", new ColumnSize(1024), true),
						new CommonFieldColumnMapper("ccAddress", Types.VARCHAR, "ccAddress", new ColumnSize(1024), true),
						new CommonFieldColumnMapper("bccAddress", Types.VARCHAR, "bccAddress", new ColumnSize(1024),
								true),
						new CommonFieldColumnMapper("subject", Types.VARCHAR, "subject", new ColumnSize(255), true),
						new CommonFieldColumnMapper("bodyContent", Types.VARCHAR, "bodyContent", new ColumnSize(4000),
								true),
						new CommonFieldColumnMapper("canPreviewAttach", Types.BOOLEAN, "canPreviewAttach",
								new ColumnSize(20), true),
						new CommonFieldColumnMapper("isRole", Types.BOOLEAN, "isRole", new ColumnSize(20), false),
						new CommonFieldColumnMapper("addLink", Types.BOOLEAN, "addLink", new ColumnSize(20), true),
						new CommonFieldColumnMapper("useAttach", Types.BOOLEAN, "useAttach", new ColumnSize(20), true),
						new CommonFieldColumnMapper("resultURL", Types.VARCHAR, "resultURL", new ColumnSize(255), true) }, 0);

	}

	public static class FTPTRANSMISSION {
		public static final String TABLE_NAME = "FR_SCHEDULE_FTP";

		/**
		 * Maps FTP delivery settings. Unlike the task and output mappers, this one is built
		 * without the trailing 0 argument.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(FTPTransmission.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("serverAddress", Types.VARCHAR, "serverAddress", new ColumnSize(255),
								true),
						new CommonFieldColumnMapper("port", Types.INTEGER, "port", new ColumnSize(255), true),
						new CommonFieldColumnMapper("savePath", Types.VARCHAR, "savePath", new ColumnSize(255), true),
						new CommonFieldColumnMapper("username", Types.VARCHAR, "username", new ColumnSize(255), true),
						new CommonFieldColumnMapper("password", Types.VARCHAR, "password", new ColumnSize(255), true), });

	}

	public static class PRINTRWORKBOOKACTION {
		public static final String TABLE_NAME = "FR_SCHEDULE_PRINT";

		/**
		 * Holds only the printer name for a print action.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(PrintRWorkbookAction.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("printerName", Types.VARCHAR, "printerName", new ColumnSize(255),
								true), });
	}

	public static class PUSHOUTPUTFILEACTION {
		public static final String TABLE_NAME = "FR_SCHEDULE_PUSH";

		/**
		 * Holds only the content text for a push action.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(PushOutputFileAction.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("content", Types.VARCHAR, "content", new ColumnSize(255), true), });
	}

	public static class CLASSOUTPUTFILEACTION {

		public static final String TABLE_NAME = "FR_SCHEDULE_CLASSACTION";

		/**
		 * Holds only the class name for a class-based action.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(ClassOutputFileAction.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("className", Types.VARCHAR, "className", new ColumnSize(255), true),

				});

	}

	// Schedule's Task Link Output
	public static class SCHEDULELINKOUTPUT {
		public static final String TABLE_NAME = "FSTLO";

		/**
		 * Each row links an output id to a generated file entry id. ScheduleSearch reads these
		 * links by output id.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(ScheduleLinkOutput.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] {
						new PrimaryKeyFCMapper("id", Types.INTEGER, "id", new ColumnSize(20), false, true),
						new CommonFieldColumnMapper("outputId", Types.BIGINT, new ColumnSize(10)),
						new CommonFieldColumnMapper("fileEntryId", Types.BIGINT, new ColumnSize(10)), });

	}
	
	public static class REPORTLETENTRY
	{

		public static final String TABLE_NAME = "FR_REPORTLETENTRY";

		/**
		 * FileEntry fields are stored under different column names: parentId as parent,
		 * displayName as name and path as uri.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(FileEntry.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] { new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
						new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent", new ColumnSize(10), false),
						new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name", new ColumnSize(255), false),
						new CommonFieldColumnMapper("path", Types.VARCHAR, "uri", new ColumnSize(255), false),
						new CommonFieldColumnMapper("description", Types.VARCHAR, "description", new ColumnSize(255),
								true),
						new CommonFieldColumnMapper("sortindex", Types.BIGINT, "sortindex", new ColumnSize(10), true)

				}, 0);
	}

	
	
	public static class FILEENTRY {

		public static final String TABLE_NAME = "FR_FILEENTRY";

		/**
		 * Uses the same FileEntry column layout as REPORTLETENTRY, but against a separate table.
		 */
		public static final ObjectTableMapper OBJECT_MAPPER = new ObjectTableMapper(FileEntry.class,
				new Table(TABLE_NAME),
				new FieldColumnMapper[] { new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
						new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent", new ColumnSize(10), false),
						new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name", new ColumnSize(255), false),
						new CommonFieldColumnMapper("path", Types.VARCHAR, "uri", new ColumnSize(255), false),
						new CommonFieldColumnMapper("description", Types.VARCHAR, "description", new ColumnSize(255),
								true),
						new CommonFieldColumnMapper("sortindex", Types.BIGINT, "sortindex", new ColumnSize(10), true)

				}, 0);
	}
}
