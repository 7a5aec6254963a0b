/*
 * Contract for merged tasks keyed by a merge id: buildJobParameter returns a parameter map and
 * declares rule- and jar-not-found exceptions, while the two update methods also take the job to
 * write.
 */
package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.exception.JarNotFoundException;
import com.raltafen.hubble.dataquality.exception.RuleNotFoundException;

import java.util.Map;

/**
 * 合并任务相关处理
 */
public interface MergeService {

    /**
     * 合并任务定时批量执行算法逻辑实现
     *
     * @param mergeId
     * @return
     * @throws RuleNotFoundException
     * @throws JarNotFoundException
     */
    Map<String, Object> buildJobParameter(Long mergeId) throws RuleNotFoundException, JarNotFoundException;


    void updateJobAndTask(Long mergeId, JobPo job);

    void updateJobsInMerge(Long mergeId, JobPo job);
}
