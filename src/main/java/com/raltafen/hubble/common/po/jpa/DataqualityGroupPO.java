/*
 * Maps one row of dataquality_group: a quality task group with its name, cron string, create time,
 * schedule status, latest execution status and time, and four running totals. Like the batch
 * entity, it uses dynamic insert and update. A new group saved with null counters therefore gets
 * whatever defaults the table defines, and an update touches only the changed columns. The class
 * does no counting or parsing; it only stores the counters and the cron text.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "数据质量任务组实体")
@Entity
@Table(name = "dataquality_group")
@DynamicInsert
@DynamicUpdate
public class DataqualityGroupPO {

    @Id
    @Column(name = "id")
    @ApiModelProperty(value = "任务组id")
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id;

    @Column(name = "name")
    @ApiModelProperty(value = "任务组名称")
    private String name;

    /**
     * Kept as raw text. Nothing here checks that it is a valid cron expression, so any value is
     * stored as given.
     */
    @Column(name = "cron_str")
    @ApiModelProperty(value = "执行周期")
    private String cronStr;

    /**
     * The latest status and latest time are separate columns, and nothing here ties one to the
     * other; a writer that changes one decides whether to change the other.
     */
    @Column(name = "lastest_execution_status")
    @ApiModelProperty(value = "最新的执行状态")
    private String lastestExecutionStatus;

    @Column(name = "lastest_execution_time")
    @ApiModelProperty(value = "最新的执行时间")
    private Date lastestExecutionTime;

    /**
     * The execution, success, failure and running counts are separate columns. No code here keeps
     * the execution count equal to the other three added up (for example 12 = 9 + 2 + 1), so each
     * writer decides which totals move together.
     */
    @Column(name = "execution_count")
    @ApiModelProperty(value = "执行次数")
    private Integer executionCount;

    @Column(name = "succeed_count")
    @ApiModelProperty(value = "成功次数")
    private Integer succeedCount;

    @Column(name = "failure_count")
    @ApiModelProperty(value = "失败次数")
    private Integer failureCount;

    @Column(name = "running_count")
    @ApiModelProperty(value = "失败次数")
    private Integer runningCount;

    @Column(name = "create_time")
    @ApiModelProperty(value = "创建时间")
    private Date createTime;

    @Column(name = "schedule_status")
    @ApiModelProperty(value = "调度状态")
    private String scheduleStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
    }

    public String getLastestExecutionStatus() {
        return lastestExecutionStatus;
    }

    public void setLastestExecutionStatus(String lastestExecutionStatus) {
        this.lastestExecutionStatus = lastestExecutionStatus;
    }

    public Integer getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(Integer executionCount) {
        this.executionCount = executionCount;
    }

    public Integer getSucceedCount() {
        return succeedCount;
    }

    public void setSucceedCount(Integer succeedCount) {
        this.succeedCount = succeedCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public Integer getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(Integer failureCount) {
        this.failureCount = failureCount;
    }

    public Integer getRunningCount() {
        return runningCount;
    }

    public void setRunningCount(Integer runningCount) {
        this.runningCount = runningCount;
    }

    public Date getLastestExecutionTime() {
        return lastestExecutionTime;
    }

    public void setLastestExecutionTime(Date lastestExecutionTime) {
        this.lastestExecutionTime = lastestExecutionTime;
    }

    /**
     * JPA uses this constructor to build instances when loading rows.
     */
    public DataqualityGroupPO(){

    }

    /**
     * The eleven names in the annotation are matched to the parameters by position. Adding,
     * removing or reordering a parameter therefore means changing this list the same way.
     */
    @ConstructorProperties({"id", "name", "cronStr", "lastestExecutionStatus", "lastestExecutionTime",
            "executionCount", "succeedCount", "failureCount", "runningCount", "createTime", "scheduleStatus"})
    public DataqualityGroupPO(Long id, String name, String cronStr, String lastestExecutionStatus,
                              Date lastestExecutionTime, Integer executionCount, Integer succeedCount,
                              Integer failureCount, Integer runningCount,Date createTime, String scheduleStatus) {
        this.id = id;
        this.name = name;
        this.cronStr = cronStr;
        this.lastestExecutionStatus = lastestExecutionStatus;
        this.lastestExecutionTime = lastestExecutionTime;
        this.executionCount = executionCount;
        this.succeedCount = succeedCount;
        this.failureCount = failureCount;
        this.runningCount = runningCount;
        this.createTime = createTime;
        this.scheduleStatus = scheduleStatus;
    }
}
