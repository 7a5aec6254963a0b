/*
 * Shared string and Integer codes for statuses, Spark settings, log-line regexes, database
 * constraint names, rule files and task-group units and comparisons. Several codes share a value,
 * so a bare value cannot tell its group apart.
 */
package com.raltafen.hubble.dataquality.config;

/**
 *  @Description:数据质量使用的常量字符串
 */
public class Constant {

    /**
     * Task statuses; TASK_STATUS_ACTIVE is "running", the same text as JOB_STATUS_RUNNING.
     */
    public static final String TASK_STATUS_TERMINATE = "terminate";
    public static final String TASK_STATUS_INACTIVE = "inactive";
    public static final String TASK_STATUS_ACTIVE = "running";
    /**
     * Job statuses are lowercase words, unlike the upper-case names of the BatchStatus and
     * JobStatus enums.
     */
    public static final String JOB_STATUS_SUCCESS = "success";
    public static final String JOB_STATUS_FAILED = "failed";
    public static final String JOB_STATUS_RUNNING = "running";
    public static final String JOB_UPDATED_BY_YARN_ENABLED = "enable";

    /**
     * Values for the Spark master setting.
     */
    public static final String SPARK_MASTER_YARN = "yarn";
    public static final String SPARK_MASTER_LOCAL = "local";
    public static final String SPARK_MASTER_STANDALONE = "standalone";

    /**
     * Group 1 captures the application id; in "Submitting application application_1_2 to
     * ResourceManager", group 1 is "application_1_2".
     */
    public static final String SPARK_YARN_ID_REGEX = "Submitting application (application_.*) to ResourceManage";
    /**
     * Group 1 captures the local run id; in "Logging events to file:/tmp/events/local-1234", group
     * 1 is "local-1234".
     */
    public static final String SPARK_LOCAL_ID_REGEX = "Logging events to .*/(local-\\d+).*";

    /**
     * Names of environment variables, not their values.
     */
    public static final String HADOOP_CONF_DIR = "HADOOP_CONF_DIR";
    public static final String JAVA_HOME = "JAVA_HOME";

    //数据库限制
    public static final String RULE_NAME_UNIQUE = "rule_name_unique";               //规则名称唯一
    /**
     * Each of these is a constraint name as a string, not a column name.
     */
    public static final String TASK_NAME_UNIQUE = "task_name_unique";               //任务名称唯一
    public static final String REPORT_NAME_UNIQUE = "name_unique_constraint";        //报告名称唯一
    public static final String RULE_PARAM_NAME_UNIQUE = "rule_param_name_unique";   //规则参数名唯一
    public static final String GROUP_NAME_UNIQUE = "unique_name";   //组名称唯一

    /**
     * Keys under which a rule's jar and configuration file names are stored; the configuration
     * file is always named configuration.json.
     */
    public static final String RULE_JAR_FILE_NAME_KEY = "rule_jar_filename_key";
    public static final String RULE_CONF_FILE_NAME_KEY = "rule_conf_filename_key";
    public static final String RULE_CONF_FILE_NAME_VALUE = "configuration.json";
    /**
     * The upper limit on the length of a rule description.
     */
    public static final Integer RULE_DESCRIPTION_MAX_LEN = 255;

    /**
     * A flag with two values: 1 while report scoring runs, 0 when it is idle.
     */
    public static final Integer REPORT_SCORE_COMPUTER_RUNNING = 1;
    public static final Integer REPORT_SCORE_COMPUTER_FREE = 0;

    /**
     * A fully qualified class name, given as a string.
     */
    public static final String PLUGIN_MAIN_CLASS = "com.raltafen.hubble.dataquality.core.PluginApplicationRunner";

    //任务组时间
    public static final Integer MILLISECONDS = 0;
    /**
     * PERCENTAGE sits at 1, among the time units, so codes 0 to 5 mix units of time with a
     * percentage.
     */
    public static final Integer PERCENTAGE = 1;
    public static final Integer SECOND = 2;
    public static final Integer MINUTE = 3;
    public static final Integer HOUR = 4;
    public static final Integer DAY = 5;

    //任务组比较
    public static final Integer GREATER = 1;
    /**
     * Uses the sign convention of compareTo: 1, 0 and -1.
     */
    public static final Integer EQUAL = 0;
    public static final Integer LESS = -1;

    /**
     * Success and qualified are both 0, and failure and unqualified are both 1; these are boxed
     * Integer values, so compare them with equals.
     */
    public static final Integer CHECKSUCCESSED = 0;
    public static final Integer CHECKFAILED = 1;
    public static final Integer QUALIFIED = 0;   //合格
    public static final Integer UNQUALIFIED = 1; //不合格

    /**
     * Two codes for indicator weight: 0 for normal, 1 for important.
     */
    public static final Integer NORMAL_INDICATOR = 0;
    public static final Integer IMPORTANT_INDICATOR = 1;

    /**
     * Three codes for where a parameter comes from: 0, 1 and 2.
     */
    public static final Integer USER_PARAM_CODE = 0;
    public static final Integer BI_PARAM_CODE = 1;
    public static final Integer MARK_PARAM_CODE = 2;
}
