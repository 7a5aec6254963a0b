/*
 * Gathers the Spark submission settings in one Spring component. Spring calls the @Value setters
 * while it builds this bean, and they copy each property into a public static field, so other code
 * can read the settings without injection. The static fields stay null until that bean exists. The
 * job-specific fields (merge id, jar path, main class, args) are ordinary instance state that
 * callers fill in through the plain setters.
 */
package com.raltafen.hubble.dataquality.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SparkJobConfig {
    /**
     * Per-job values are set by callers, not by properties. With no scope annotation this is a
     * singleton bean, so every user of the injected instance shares them.
     */
    private long mergeId;
    private String jarPath;            // 主类jar包路径
    private String mainClass;         //主类
    /**
     * The setter keeps the caller's array reference, so later changes to that array show up here.
     */
    private String[] args;

    public static String DRIVER_MEMORY;
    public static Integer SUBMIT_TIMEOUT;
    public static String SPARK_HOME;
    public static String MASTER;
    public static String LOCAL_THREAD;
    public static String LOCAL_LOGS_DIR;
    public static Integer ID_OBTAIN_INTERVAL;
    public static String STANDALONE_URL;
    public static String DEPLOY_MODE;
    public static String EXECUTOR_NUMS;
    public static String EXECUTOR_MEMORY;
    public static String EXECUTOR_CORES;
    public static String HADOOP_USERNAME;
    public static String HADOOP_CONF_DIR;

    public long getMergeId() {
        return mergeId;
    }

    public void setMergeId(long mergeId) {
        this.mergeId = mergeId;
    }

    public String getJarPath() {
        return jarPath;
    }

    public void setJarPath(String jarPath) {
        this.jarPath = jarPath;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    /**
     * Spring injects through a private annotated method too. This is how instance-level injection
     * reaches a static field.
     */
    @Value("${spark.executor.instances}")
    private void setExecutorNums(String executorNums) {
        EXECUTOR_NUMS = executorNums;
    }

    @Value("${spark.executor.memory}")
    private void setExecutorMemory(String executorMemory) {
        EXECUTOR_MEMORY = executorMemory;
    }

    @Value("${spark.executor.cores}")
    private void setExecutorCores(String executorCores) {
        EXECUTOR_CORES = executorCores;
    }

    @Value("${spark.driver.memory}")
    private void setDriverMemory(String driverMemory) {
        DRIVER_MEMORY = driverMemory;
    }

    @Value("${hdfs.username}")
    private void setHadoopUserName(String hadoopUserName) {
        HADOOP_USERNAME = hadoopUserName;
    }

    /**
     * Spring converts the property text to Integer here, so a non-numeric value stops context
     * startup.
     */
    @Value("${spark.job.submit.timeout}")
    private void setSubmitTimeout(Integer submitTimeout) {
        SUBMIT_TIMEOUT = submitTimeout;
    }

    @Value("${spark.home}")
    private void setSparkHome(String sparkHome) {
        SPARK_HOME = sparkHome;
    }

    @Value("${spark.hadoop.conf.dir}")
    private void setHadoopConfDir(String hadoopConfDir) {
        HADOOP_CONF_DIR = hadoopConfDir;
    }

    @Value("${spark.master}")
    private void setMaster(String master) {
        MASTER = master;
    }

    @Value("${spark.local.logs.dir}")
    private void setLocalLogsDir(String localLogsDir) {
        LOCAL_LOGS_DIR = localLogsDir;
    }

    @Value("${spark.deploy.mode}")
    private void setDeployMode(String deployMode) {
        DEPLOY_MODE = deployMode;
    }

    @Value("${spark.local.thread}")
    private void setLocalThread(String localThread) {
        LOCAL_THREAD = localThread;
    }

    /**
     * Fills ID_OBTAIN_INTERVAL from the spark.local.obtain.interval property.
     */
    @Value("${spark.local.obtain.interval}")
    private void setLocalObtainInterval(Integer localObtainInterval) {
        ID_OBTAIN_INTERVAL = localObtainInterval;
    }

    /**
     * Unlike the other property setters this one is public, so calling it later replaces
     * STANDALONE_URL for every reader.
     */
    @Value("${spark.standalone.url}")
    public void setStandaloneUrl(String standaloneUrl) {
        STANDALONE_URL = standaloneUrl;
    }
}
