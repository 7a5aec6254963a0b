package com.raltafen.hubble.dataquality.model.pojo;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Running information of a Spark application as reported by YARN. The all-args constructor takes
 * startTime, endTime, status, state in field order; endTime is null while the application has not
 * finished.
 */
@Data
@AllArgsConstructor
public class SparkJobInfo {
    /** 开始时间 */
    private Date startTime;
    /** 结束时间, null when not finished */
    private Date endTime;
    /** 运行状态: YARN finalStatus once finished, otherwise the YARN state */
    private String status;
    /** YARN application state */
    private String state;
}
