/*
 * Reads and writes data-quality job rows, plus a few related report-score and merge lookups,
 * through one container-injected EntityManager. Most lookups run a JPQL query capped at one row
 * and return the first element or null. List and count queries return raw result lists. Writes
 * come in two kinds: persist and merge go through the persistence context, while the many bulk
 * update and delete statements go straight to the database and leave already-loaded JobPo
 * instances holding their old values. Methods without @Transactional that call executeUpdate
 * depend on a transaction opened by their caller.
 */
package com.raltafen.hubble.common.dao.jpa.impl;

import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.po.jpa.DataqualityReportScorePO;
import com.raltafen.hubble.common.po.jpa.JobPo;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring registers this class as a repository bean. It keeps no state of its own beyond the
 * injected EntityManager, so every method stands alone and can be called in any order.
 */
@Repository
public class JobDaoImpl implements JobDao {

    private final static Logger log = LoggerFactory.getLogger(JobDaoImpl.class);

    /**
     * Spring injects a shared proxy here that resolves to the EntityManager bound to the current
     * transaction or thread. Queries and updates in the same transaction therefore see the same
     * persistence context.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<JobPo> listByBatchId(Long batchId) {
        // Clearing detaches every managed entity first, so the native query below builds fresh
        // JobPo objects from the rows instead of handing back cached instances. Any unflushed
        // changes in the context are dropped at the same time.
        entityManager.clear();
        StringBuffer sb = new StringBuffer();

        // batchId 在 merge 表中，需关联 merge 表查询
        sb.append("select j.* from  dataquality_job j join  dataquality_merge m on j.merge_id = m.id  where m.batch_id = :batchId order by j.schedule_time desc");

        // Passing JobPo.class maps each native row onto the entity. The select must return every
        // mapped column of dataquality_job, which is why it selects j.*.
        Query query = entityManager.createNativeQuery(sb.toString(), JobPo.class);

        query.setParameter("batchId", batchId);

        return query.getResultList();
    }

    @Override
    public List<JobPo> listByTaskId(Integer taskId, int page, int size) {
        StringBuffer sb = new StringBuffer();
        sb.append("select j from JobPo j where j.dataqualityTask.id = ?1 order by j.scheduleTime desc");

        Query query = entityManager.createQuery(sb.toString());
        query.setParameter(1, taskId);
        // The page number is 1-based. With size 20, page 1 gives offset 0 and page 3 gives offset
        // 40. Page 0 gives a negative offset, which setFirstResult rejects with
        // IllegalArgumentException.
        query.setFirstResult((page - 1) * size);
        query.setMaxResults(size);
        return query.getResultList();
    }

    @Override
    public JobPo findLatestOneJobByTaskId(Integer taskId, Date endTime) {
        StringBuffer sb = new StringBuffer();
        // The comparison is strictly less than, so a job whose end time equals the argument is not
        // returned. Only the latest earlier job is kept, and null comes back when none exists.
        sb.append("from JobPo  where dataqualityTask.id=:taskId and endTime<:endTime order by endTime desc ");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskId", taskId);
        query.setParameter("endTime", endTime);
        query.setFirstResult(0);
        query.setMaxResults(1);
        List<JobPo> list = query.getResultList();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    @Override
    public JobPo findFirstJobByTaskId(Integer taskId) {
        StringBuffer sb = new StringBuffer();

        // Ascending start time, so the first row is the earliest-started job of the task.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid order by j.startTime");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }

    @Override
    public JobPo findLastJobByTaskId(Integer taskId) {
        StringBuffer sb = new StringBuffer();
        // Descending end time, so the first row is the job of the task that ended last.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid order by j.endTime DESC");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }

    @Override
    public JobPo findLatestJobAndHaveTimeByTaskId(Integer taskId) {
        StringBuffer sb = new StringBuffer();

        // Only jobs that have a score qualify. The latest-ended of them is returned, or null if no
        // job of the task has a score.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid and j.score is NOT null order by j.endTime DESC");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;

    }

    @Override
    public JobPo findLastSucceedByTaskId(Integer taskId) {
        StringBuffer sb = new StringBuffer();
        // A job counts as successful when its status is either SUCCEEDED or FINISHED. Any other
        // status is skipped, and the latest-ended match is returned.
        sb.append("select j from JobPo j WHERE (  j.status = 'SUCCEEDED' or j.status = 'FINISHED' ) and  j.dataqualityTask.id = :taskid  order by j.endTime DESC");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }


    @Override
    @Deprecated
    public JobPo findLastJobByTaskIdAndTime(Integer taskId, Date time) {
        StringBuffer sb = new StringBuffer();

        // Both sides are cut to their calendar day, so any job ending on the same day as time
        // qualifies, even one ending later that day. For example, with time at 10:00, a job that
        // ended at 18:00 on that day still matches.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid and j.score is not null and DATE(j.endTime) <= DATE(:time) order by j.endTime DESC");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setParameter("time", time);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }


    @Override
    public JobPo findLastJobByTaskIdAndTimeV2(Integer taskId, Date time) {
        StringBuffer sb = new StringBuffer();

        // Both sides are formatted to whole seconds. In that fixed-width form, string order
        // matches time order, and fractions of a second are ignored. A job ending at 10:00:00.700
        // therefore still matches a time of 10:00:00.200.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid and j.score is not null and DATE_FORMAT(j.endTime,'%Y-%m-%d %H:%i:%s') <= DATE_FORMAT(:time,'%Y-%m-%d %H:%i:%s') order by j.endTime DESC");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setParameter("time", time);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }

    @Override
    public Map<String, String> getMaxMinEndTime(int reportId) {
        Map<String, String> map = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer();

        // The inner joins restrict the result to tasks that both belong to the report and have
        // jobs. The aggregate then spans the jobs of every such task together.
        sb.append("select min(h.endTime) as startTime,max(h.endTime) as endTime from TaskPo s inner join  s.dataqualityReports t inner join  s.dataqualityJobs h ");
        sb.append("where t.id=:reportId ");

        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("reportId", reportId);

        List list = query.getResultList();
        if (list != null && list.size() > 0) {
            // An aggregate query without group by yields one row of two values. When no job
            // matches, both values are null, and the map comes back empty.
            Object[] row = (Object[]) list.get(0);
            if (row != null && row.length > 0) {
                // The casts rely on the provider returning java.sql.Timestamp for the endTime
                // attribute.
                Timestamp start = (Timestamp) row[0];
                Timestamp end = (Timestamp) row[1];
                if (start != null) {
                    // getTime gives milliseconds since the epoch. An end time one second after the
                    // epoch is stored as "1000".
                    map.put("start", String.valueOf(start.getTime()));
                }
                if (end != null) {
                    map.put("end", String.valueOf(end.getTime()));
                }
            }

        }

        return map;
    }

    @Override
    public void deleteByTaskId(Integer taskId) {

        StringBuffer sb = new StringBuffer();
        // This is a bulk delete. It removes the rows directly, applies no entity cascades, and
        // leaves any loaded JobPo instances still managed.
        sb.append("DELETE FROM JobPo j WHERE j.dataqualityTask.id = :taskid");

        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.executeUpdate();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createJob(JobPo jobPo) {
        // persist makes the new instance managed, and the insert is flushed when the transaction
        // commits. rollbackFor also rolls back on checked exceptions, not only runtime ones.
        entityManager.persist(jobPo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateJob(JobPo jobPo) {
        // merge copies every field of the argument onto the managed row, so null fields overwrite
        // stored values. updateJobWithoutNull is the variant that keeps them.
        entityManager.merge(jobPo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    public void updateJobWithoutNull(JobPo jobPo) {

        // Every column is always listed. A null field becomes a self-assignment such as "j.status=
        // j.status", so the SET clause stays valid whichever fields are null. Only the last item
        // has no trailing comma, because the where clause follows. For example, a jobPo with only
        // id 7 and status RUNNING yields self-assignments for everything except ":status", and
        // binds only status and id.
        StringBuilder sql = new StringBuilder().append("update JobPo j set ");
        // 更新非空属性
        if (jobPo.getSparkJobId() != null) {
            sql.append(" j.sparkJobId= :sparkJobId, ");
        } else {
            sql.append(" j.sparkJobId= j.sparkJobId, ");
        }
        if (jobPo.getStartTime() != null) {
            sql.append(" j.startTime= :startTime, ");
        } else {
            sql.append(" j.startTime= j.startTime, ");
        }
        if (jobPo.getSubmitTime() != null) {
            sql.append(" j.submitTime= :submitTime, ");
        } else {
            sql.append(" j.submitTime= j.submitTime, ");
        }
        if (jobPo.getEndTime() != null) {
            sql.append(" j.endTime= :endTime, ");
        } else {
            sql.append(" j.endTime= j.endTime, ");
        }
        if (jobPo.getStatus() != null) {
            sql.append(" j.status= :status, ");
        } else {
            sql.append(" j.status= j.status, ");
        }
        if (jobPo.getResult() != null) {
            sql.append(" j.result= :result, ");
        } else {
            sql.append(" j.result= j.result, ");
        }
        if (jobPo.getScheduleTime() != null) {
            sql.append(" j.scheduleTime= :scheduleTime, ");
        } else {
            sql.append(" j.scheduleTime= j.scheduleTime, ");
        }

        if (jobPo.getRunnerIP() != null) {
            sql.append(" j.runnerIP = :runnerIP, ");
        } else {
            sql.append(" j.runnerIP = j.runnerIP, ");
        }

        // A null task and a task with a null id are both treated as "keep the current task".
        if (jobPo.getDataqualityTask() != null) {
            if (jobPo.getDataqualityTask().getId() != null) {
                sql.append(" j.dataqualityTask.id= :taskId, ");
            } else {
                sql.append(" j.dataqualityTask.id= j.dataqualityTask.id, ");
            }
        } else {
            sql.append(" j.dataqualityTask.id= j.dataqualityTask.id, ");
        }

        // The merge item is last in the list, so unlike the items above it carries no trailing
        // comma.
        if (jobPo.getMerge() != null) {
            if (jobPo.getMerge().getId() != null) {
                sql.append(" j.merge.id = :mergeId");
            } else {
                sql.append(" j.merge.id = j.merge.id");
            }
        } else {
            sql.append(" j.merge.id = j.merge.id");
        }

        sql.append(" where j.id = :id");

        Query query = entityManager.createQuery(sql.toString());

        // These binding checks must mirror the clause-building checks above exactly. Binding a
        // name the query does not contain throws IllegalArgumentException, and leaving a used name
        // unbound makes the update fail.
        if (jobPo.getSparkJobId() != null) {
            query.setParameter("sparkJobId", jobPo.getSparkJobId());
        }
        if (jobPo.getStartTime() != null) {
            query.setParameter("startTime", jobPo.getStartTime());
        }
        if (jobPo.getSubmitTime() != null) {
            query.setParameter("submitTime", jobPo.getSubmitTime());
        }
        if (jobPo.getEndTime() != null) {
            query.setParameter("endTime", jobPo.getEndTime());
        }
        if (jobPo.getStatus() != null) {
            query.setParameter("status", jobPo.getStatus());
        }
        if (jobPo.getResult() != null) {
            query.setParameter("result", jobPo.getResult());
        }
        if (jobPo.getScheduleTime() != null) {
            query.setParameter("scheduleTime", jobPo.getScheduleTime());
        }
        if (jobPo.getRunnerIP() != null) {
            query.setParameter("runnerIP", jobPo.getRunnerIP());
        }
        if (jobPo.getDataqualityTask() != null) {
            if (jobPo.getDataqualityTask().getId() != null) {
                query.setParameter("taskId", jobPo.getDataqualityTask().getId());
            }
        }
        if (jobPo.getMerge() != null) {
            if (jobPo.getMerge().getId() != null) {
                query.setParameter("mergeId", jobPo.getMerge().getId());
            }
        }

        // The id is always bound. A null id compares as unknown in SQL, so no row is updated.
        query.setParameter("id", jobPo.getId());

        query.executeUpdate();

    }


    @Override
    @Transactional
    // 根据sparkId更新开始时间，结束时间，状态
    public void updateJob(String sparkJobId, Date startTime, Date endTime, String status) {
        String sql = "update JobPo j set j.startTime = :startTime , j.endTime = :endTime " +
                ",  j.status = :status where j.sparkJobId = :sparkJobId";
        Query query = entityManager.createQuery(sql);
        query.setParameter("startTime", startTime);
        query.setParameter("endTime", endTime);
        query.setParameter("status", status);
        query.setParameter("sparkJobId", sparkJobId);
        query.executeUpdate();
    }

    @Override
    public List<JobPo> listByTaskIdAndStatus(int taskId, List<String> jobStatuses) {
        // The collection is bound to the IN parameter, so the job must have one of the listed
        // statuses.
        String sql = "select j from  JobPo j where j.dataqualityTask.id = :taskId and j.status in :jobStatuses";
        Query query = entityManager.createQuery(sql);
        query.setParameter("taskId", taskId);
        query.setParameter("jobStatuses", jobStatuses);
        return query.getResultList();
    }

    @Override
    public List<JobPo> listByBatchIdAndStatus(Long batchId, List<String> jobStatuses) {
        // The subquery selects every merge record in the batch. Jobs of any of those merges with a
        // listed status are returned.
        String sql = "select j  from  JobPo j where j.merge.id in (select m.id from DataqualityMergePO m where m.batchId=:batchId) and j.status in :jobStatuses";
        Query query = entityManager.createQuery(sql);
        query.setParameter("batchId", batchId);
        query.setParameter("jobStatuses", jobStatuses);
        return query.getResultList();
    }


    @Override
    public List<JobPo> listJobByStatus(List<String> jobStatuses) {
        String sql = "select j from JobPo j where  j.status in :jobStatuses";
        Query query = entityManager.createQuery(sql);
        query.setParameter("jobStatuses", jobStatuses);
        return query.getResultList();
    }

    @Override
    public List<JobPo> listJobByStatusAndRunnerIP(List<String> jobStatuses, String runnerIP) {
        // Both conditions must hold, so only jobs with a listed status that ran on the given
        // runner address are returned.
        String sql = "select j from JobPo j where j.status in :jobStatuses and j.runnerIP = :runnerIP";
        Query query = entityManager.createQuery(sql);
        query.setParameter("jobStatuses", jobStatuses);
        query.setParameter("runnerIP", runnerIP);
        return query.getResultList();
    }

    @Override
    public int countByTaskId(int taskId) {
        String sql = "select count(j) from JobPo j where j.dataqualityTask.id = :taskId ";
        Query query = entityManager.createQuery(sql);
        query.setParameter("taskId", taskId);
        // count yields a Long. It is converted through its string form, so a count above
        // Integer.MAX_VALUE would throw NumberFormatException.
        return Integer.parseInt(query.getResultList().get(0).toString());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateJobStatus(JobPo jobPo) {

        // The status is always set, so a null status on jobPo writes null to the column. The Spark
        // job id is added only when present. For example, status FAILED with no Spark id produces
        // "update JobPo j set j.status = :status where j.id = :jobId".
        StringBuffer sql = new StringBuffer("update JobPo j set j.status = :status ");

        String sparkJobId = jobPo.getSparkJobId();

        if (sparkJobId != null) {
            sql.append(",j.sparkJobId = :sparkJobId ");
        }
        sql.append("where j.id = :jobId");

        Query query = entityManager.createQuery(sql.toString());
        query.setParameter("status", jobPo.getStatus());
        if (sparkJobId != null) {
            query.setParameter("sparkJobId", sparkJobId);
        }
        query.setParameter("jobId", jobPo.getId());
        query.executeUpdate();

    }

    @Override
    public JobPo findLastScheduleJobByTaskId(Integer taskId) {
        StringBuffer sb = new StringBuffer();
        // Newest schedule time first, so the first row is the most recently scheduled job of the
        // task.
        sb.append("select j from JobPo j WHERE j.dataqualityTask.id = :taskid order by j.scheduleTime desc ");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("taskid", taskId);
        query.setMaxResults(1);
        List<JobPo> jobPoList = query.getResultList();
        if (jobPoList != null && jobPoList.size() > 0) {
            return jobPoList.get(0);
        }

        return null;
    }

    @Override
    public int findNumByTaskId(Integer taskId, List<String> status) {

        int num = 0;

        StringBuffer sb = new StringBuffer();
        // Starting with "1=1" lets each optional filter be appended with a leading "and". With a
        // null task id and a null or empty status list, every job is counted.
        sb.append("select count(1) from JobPo where 1=1  ");


        if (taskId != null) {
            sb.append("and dataqualityTask.id=:taskId ");
        }

        if (status != null && status.size() > 0) {
            sb.append("and status in (:status) ");
        }

        Query query = entityManager.createQuery(sb.toString());

        if (taskId != null) {
            query.setParameter("taskId", taskId);
        }

        if (status != null && status.size() > 0) {
            query.setParameter("status", status);
        }


        // The single count row is parsed the same way as in countByTaskId.
        num = Integer.valueOf(query.getResultList().get(0).toString());


        return num;
    }

    @Override
    public JobPo findById(Integer id) {
        // A query is used instead of a primary-key find. With no matching row, this returns null.
        String sql = "select j from JobPo j WHERE j.id = :id";
        Query query = entityManager.createQuery(sql);
        query.setParameter("id", id);
        List result = query.getResultList();
        if (result.size() == 0) {
            return null;
        } else {
            return (JobPo) result.get(0);
        }

    }

    @Override
    public void updateJobStatusBySparkJobId(String sparkJobId, String status) {
        // Changes the status of every job sharing this Spark job id in one statement.
        StringBuffer sql = new StringBuffer("update JobPo j set j.status = :status where sparkJobId = :sparkJobId");
        Query query = entityManager.createQuery(sql.toString());
        query.setParameter("sparkJobId", sparkJobId);
        query.setParameter("status", status);
        query.executeUpdate();
    }


    @Override
    @Deprecated
    public List<DataqualityReportScorePO> getReportHistory(Integer reportId, Date startDate, Date endTime) {
        StringBuffer sb = new StringBuffer();
        sb.append("select rs from DataqualityReportScorePO rs where rs.reportPo.id = :reportId");

        if (null != startDate) {
            // Both bounds compare calendar days and are inclusive. A start date anywhere within a
            // day keeps every score evaluated on that day.
            sb.append(" and DATE(rs.evaluateTime) >= :startDate");
        }

        if (null != endTime) {
            sb.append(" and DATE(rs.evaluateTime) <= :endDateNextDay");
        }
        sb.append(" order by rs.evaluateTime asc");
        String sql = sb.toString();
        Query query = entityManager.createQuery(sql);
        query.setParameter("reportId", reportId);

        if (null != startDate) {
            query.setParameter("startDate", startDate);
        }

        if (null != endTime) {
            // The end bound is bound to endTime exactly as given, under the name endDateNextDay.
            query.setParameter("endDateNextDay", endTime);
        }

        return query.getResultList();
    }


    @Override
    public List<DataqualityReportScorePO> getReportHistoryV2(Integer reportId, String startDate, String endTime) {
        StringBuffer sb = new StringBuffer();
        sb.append("select rs from DataqualityReportScorePO rs where rs.reportPo.id = :reportId");

        if (null != startDate) {
            sb.append(" and DATE_FORMAT(rs.evaluateTime,'%Y-%m-%d %H:%i:%s') >= DATE_FORMAT(:startDate,'%Y-%m-%d %H:%i:%s')");
        }

        if (null != endTime) {
            sb.append(" and DATE_FORMAT(rs.evaluateTime,'%Y-%m-%d %H:%i:%s') <= DATE_FORMAT(:endDateNextDay,'%Y-%m-%d %H:%i:%s')");
        }
        sb.append(" order by rs.evaluateTime asc");
        String sql = sb.toString();
        Query query = entityManager.createQuery(sql);
        query.setParameter("reportId", reportId);

        if (null != startDate) {
            query.setParameter("startDate", startDate);
        }

        if (null != endTime) {
            query.setParameter("endDateNextDay", endTime);
        }

        return query.getResultList();
    }

    @Override
    public void updateMergeIdByJobId(Integer jobId, Long mergeId) {

        // This native update writes the column directly. A JobPo already loaded in the persistence
        // context keeps its old merge until it is refreshed or reloaded.
        String sql = "UPDATE dataquality_job SET merge_id=:mergeId WHERE id = :jobId";

        Query query = entityManager.createNativeQuery(sql);
        query.setParameter("mergeId", mergeId);
        query.setParameter("jobId", jobId);
        query.executeUpdate();
    }

    @Override
    public Integer getFirstTaskIdByMergeId(Long mergeId) {

        StringBuffer sb = new StringBuffer();
        // There is no ordering, so when several jobs share the merge, which job's task id comes
        // first is up to the database.
        sb.append("select j.dataqualityTask.id from JobPo j where j.merge.id = :mergeId   ");

        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("mergeId", mergeId);

        // With no job for the merge, get(0) throws IndexOutOfBoundsException instead of returning
        // null.
        return Integer.valueOf(query.getResultList().get(0).toString());
    }

    @Override
    public List<JobPo> listByMergeId(Long mergeId) {
        StringBuffer sb = new StringBuffer();
        // Returns every job of the merge, in no defined order.
        sb.append("select j from JobPo j where j.merge.id = :mergeId   ");

        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("mergeId", mergeId);

        return query.getResultList();
    }

    @Override
    public void updateJob(String sparkId, Date endTime, String status) {
        // Unlike the four-argument updateJob, the start time is left untouched. Only the end time
        // and status of every job with this Spark job id are overwritten.
        String sql = "update JobPo j set   j.endTime = :endTime " +
                ",  j.status = :status where j.sparkJobId = :sparkJobId";
        Query query = entityManager.createQuery(sql);
        query.setParameter("endTime", endTime);
        query.setParameter("status", status);
        query.setParameter("sparkJobId", sparkId);
        query.executeUpdate();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateByMergeId(Long mergeId, JobPo jobPo) {
        // There is no merge item here, so the task item is the last in the SET clause and has no
        // trailing comma. For example, a jobPo with only a status produces self-assignments for
        // the other columns plus ":status", keyed by :mergeId.
        StringBuilder sql = new StringBuilder().append("update JobPo j set ");
        // 更新非空属性
        if (jobPo.getSparkJobId() != null) {
            sql.append(" j.sparkJobId= :sparkJobId, ");
        } else {
            sql.append(" j.sparkJobId= j.sparkJobId, ");
        }
        if (jobPo.getStartTime() != null) {
            sql.append(" j.startTime= :startTime, ");
        } else {
            sql.append(" j.startTime= j.startTime, ");
        }
        if (jobPo.getSubmitTime() != null) {
            sql.append(" j.submitTime= :submitTime, ");
        } else {
            sql.append(" j.submitTime= j.submitTime, ");
        }
        if (jobPo.getEndTime() != null) {
            sql.append(" j.endTime= :endTime, ");
        } else {
            sql.append(" j.endTime= j.endTime, ");
        }
        if (jobPo.getStatus() != null) {
            sql.append(" j.status= :status, ");
        } else {
            sql.append(" j.status= j.status, ");
        }
        if (jobPo.getResult() != null) {
            sql.append(" j.result= :result, ");
        } else {
            sql.append(" j.result= j.result, ");
        }
        if (jobPo.getScheduleTime() != null) {
            sql.append(" j.scheduleTime= :scheduleTime, ");
        } else {
            sql.append(" j.scheduleTime= j.scheduleTime, ");
        }

        if (jobPo.getRunnerIP() != null) {
            sql.append(" j.runnerIP = :runnerIP, ");
        } else {
            sql.append(" j.runnerIP = j.runnerIP, ");
        }

        if (jobPo.getDataqualityTask() != null) {
            if (jobPo.getDataqualityTask().getId() != null) {
                sql.append(" j.dataqualityTask.id= :taskId ");
            } else {
                sql.append(" j.dataqualityTask.id= j.dataqualityTask.id ");
            }
        } else {
            sql.append(" j.dataqualityTask.id= j.dataqualityTask.id ");
        }

        sql.append(" where j.merge.id = :mergeId");

        Query query = entityManager.createQuery(sql.toString());

        if (jobPo.getSparkJobId() != null) {
            query.setParameter("sparkJobId", jobPo.getSparkJobId());
        }
        if (jobPo.getStartTime() != null) {
            query.setParameter("startTime", jobPo.getStartTime());
        }
        if (jobPo.getSubmitTime() != null) {
            query.setParameter("submitTime", jobPo.getSubmitTime());
        }
        if (jobPo.getEndTime() != null) {
            query.setParameter("endTime", jobPo.getEndTime());
        }
        if (jobPo.getStatus() != null) {
            query.setParameter("status", jobPo.getStatus());
        }
        if (jobPo.getResult() != null) {
            query.setParameter("result", jobPo.getResult());
        }
        if (jobPo.getScheduleTime() != null) {
            query.setParameter("scheduleTime", jobPo.getScheduleTime());
        }
        if (jobPo.getRunnerIP() != null) {
            query.setParameter("runnerIP", jobPo.getRunnerIP());
        }
        // The binding checks must match the clause-building checks above, as in
        // updateJobWithoutNull.
        if (jobPo.getDataqualityTask() != null) {
            if (jobPo.getDataqualityTask().getId() != null) {
                query.setParameter("taskId", jobPo.getDataqualityTask().getId());
            }
        }

        query.setParameter("mergeId", mergeId);

        query.executeUpdate();

    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer updateByMergeId4Check(Long mergeId, Date endTime, String status) {
        // Jobs already in one of the listed statuses keep their status; only the others are moved
        // to the new status and given the end time. The return value is the number of rows changed.
        String sql = "update dataquality_job set `status` = :status, end_time = :endTime WHERE `status` not in ('SUCCEEDED','FINISHED','FAILED','KILLED','ABANDONED') AND merge_id = :mergeId";

        // This native statement names the table and columns directly and does not update loaded
        // JobPo instances. A null merge id matches no rows.
        Query query = entityManager.createNativeQuery(sql);
        query.setParameter("status", status);
        query.setParameter("endTime", endTime);
        query.setParameter("mergeId",mergeId);


        // executeUpdate returns the affected row count, boxed to Integer. Zero means every job of
        // the merge already had one of the listed statuses, or the merge has no jobs.
        return query.executeUpdate();
    }
}
