/*
 * Searches, counts, updates and deletes data-quality tasks and their parameter, report-link and
 * system-parameter rows through an injected JPA EntityManager. Paged search and count take the
 * same filters on dataset, rule, report, keyword and data source; each builds its JPQL and then
 * binds parameters under the same conditions, so one filter appears in four places that must
 * change together. Bulk UPDATE and DELETE statements bypass the persistence context, so loaded
 * TaskPo instances keep stale values. Only updateTaskJobCount declares its own transaction; the
 * other writes need one from the caller.
 */
package com.raltafen.hubble.common.dao.jpa.impl;

import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.TaskParamPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskReportPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class TaskDaoImpl implements TaskDao {

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public List<TaskPo> findTaskRule(Integer datasetId, Integer ruleId,
			Integer reportId, String keyword, List<Integer> datasetIds,int pageNo,
			int pageSize, Integer dataSourceId) {
		
		StringBuffer sb = new StringBuffer();
		// The report filter needs the join to dataqualityReports so t can be referenced; otherwise
		// the plain form avoids the join altogether.
		if (reportId != null) {
			sb.append("select s from TaskPo s inner join s.dataqualityReports t where 1=1 ");
		} else {
			sb.append("from TaskPo s where 1=1 ");
		}
		if (datasetId != null) {
			sb.append("and s.datasetId=:datasetId ");
		}
		if (ruleId != null) {
			sb.append("and s.dataqualityRule.id=:ruleId ");
		}
		if (reportId != null) {
			sb.append("and t.id=:reportId ");
		}
		if (StringUtils.isNotEmpty(keyword)) {
			// The parentheses keep the keyword alternatives inside the earlier and-conditions:
			// with datasetId 5 a task must have dataset 5 and match one alternative. The dataset
			// list only widens the keyword match, so a task in a listed dataset matches even when
			// no text does.
			sb.append("and ( s.name like :keyword or s.description like :keyword or s.dataqualityRule.name like :keyword  ");
			if(datasetIds != null && datasetIds.size() > 0){
				sb.append("or s.datasetId in (:datasetIds) ");
			}
			sb.append(") ");
		}
		if (dataSourceId != null) {
			// The path through whEtlJobPO is an implicit inner join, so tasks without a job never
			// pass this filter.
			sb.append(" and s.whEtlJobPO.whEtlJobId = :dataSourceId ");
		}
		sb.append("order by s.createTime desc ");

		Query query = entityManager.createQuery(sb.toString());
		
		if (datasetId != null) {
			query.setParameter("datasetId", datasetId);
		}
		if (ruleId != null) {
			// The rule id is compared as a Long, as RulePo.setId takes one, so the Integer is
			// converted before binding.
			query.setParameter("ruleId", Long.parseLong(ruleId.toString()));
		}
		if (StringUtils.isNotEmpty(keyword)) {
			query.setParameter("keyword", "%" + keyword + "%");
			if(datasetIds != null && datasetIds.size() > 0){
				query.setParameter("datasetIds", datasetIds);
			}
		}
		if (reportId != null) {
			query.setParameter("reportId", reportId);
		}

		if (dataSourceId != null) {
			query.setParameter("dataSourceId", dataSourceId);
		}
		
		// pageNo is 1-based: pageNo 2 with pageSize 15 skips 15 rows and returns rows 16 to 30.
		query.setFirstResult((pageNo - 1) * pageSize);
		query.setMaxResults(pageSize);

		return query.getResultList();
	}

	@Override
	public List<TaskPo> findTaskByReportId(Integer reportId) {
		StringBuffer sb = new StringBuffer();
		// Resolves tasks through the TaskReportPo link rows rather than the dataqualityReports
		// association; results come in database order.
		sb.append("select s from TaskPo s where s.id in (select tp.taskId from TaskReportPo tp where tp.report.id=:reportId)");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("reportId", reportId);

		return query.getResultList();
	}

	@Override
	public int findTaskRuleCount(Integer datasetId, Integer ruleId,
			Integer reportId, String keyword, List<Integer> datasetIds,
			Integer dataSourceId) {
		StringBuffer sb = new StringBuffer();
		if (reportId != null) {
			// count(1) counts joined rows; since the report filter picks a single t.id, each task
			// is counted once for that report.
			sb.append("select count(1) from TaskPo s inner join s.dataqualityReports t where 1=1 ");
		} else {
			sb.append("select count(1) from TaskPo s where 1=1 ");
		}
		if (datasetId != null) {
			sb.append("and s.datasetId=:datasetId ");
		}
		if (ruleId != null) {
			sb.append("and s.dataqualityRule.id=:ruleId ");
		}
		if (StringUtils.isNotEmpty(keyword)) {
			sb.append("and (s.name like :keyword or s.description like :keyword or s.dataqualityRule.name like :keyword  ");
			if (datasetIds != null && datasetIds.size() > 0) {
				sb.append("or s.datasetId in (:datasetIds) ");
			}
			sb.append(") ");
		}
		// The report condition sits after the keyword group here but before it in findTaskRule;
		// the order of and-terms does not change which rows match.
		if (reportId != null) {
			sb.append("and t.id=:reportId ");
		}
		if (dataSourceId != null) {
			sb.append(" and s.whEtlJobPO.whEtlJobId=:dataSourceId ");
		}

		Query query = entityManager.createQuery(sb.toString());
		if (datasetId != null) {
			query.setParameter("datasetId", datasetId);
		}
		if (ruleId != null) {
			query.setParameter("ruleId", Long.parseLong(ruleId.toString()));
		}
		if (StringUtils.isNotEmpty(keyword)) {
			query.setParameter("keyword", "%" + keyword + "%");
			if (datasetIds != null && datasetIds.size() > 0) {
				query.setParameter("datasetIds", datasetIds);
			}
		}
		if (reportId != null) {
			query.setParameter("reportId", reportId);
		}

		if (dataSourceId != null) {
			query.setParameter("dataSourceId", dataSourceId);
		}

		// The count comes back as a Long and is turned into an int through its string form.
		return Integer.valueOf(query.getResultList().get(0).toString());
	}

	@Override
	public void create(Object entity) {
		entityManager.persist(entity);
	}

	@Override
	public TaskPo getTaskById(Integer id) {
		// find returns null when no task has this id.
		return entityManager.find(TaskPo.class, id);
	}

	@Override
	public List<TaskPo> getTasksByStatus(String activateStatus) {
		Query query = entityManager
				.createQuery("from TaskPo where activateStatus=:activateStatus");
		query.setParameter("activateStatus", activateStatus);

		return query.getResultList();
	}

	@Override
	public Integer updateTaskStatusById(Integer id, String status) {

		Query query = entityManager
				.createQuery("update TaskPo set activateStatus=:activateStatus where id=:id");
		query.setParameter("id", id);
		query.setParameter("activateStatus", status);

		return query.executeUpdate();
	}

	@Override
	public String getTaskStatusById(Integer taskId) {
		Query query = entityManager
				.createQuery(" select t.activateStatus FROM TaskPo t where t.id=:taskId");

		query.setParameter("taskId", taskId);

		// getSingleResult throws NoResultException when no task has this id, and toString throws
		// NullPointerException when the status is null.
		return query.getSingleResult().toString();
	}

	@Override
	public void delete(Integer taskId) {

		// Task parameter rows are deleted before the task they reference; report links in
		// TaskReportPo are left in place.
		Query queryDeleteParam = entityManager
				.createQuery("DELETE FROM TaskParamPo WHERE dataqualityTask.id=:taskId");
		queryDeleteParam.setParameter("taskId", taskId);
		queryDeleteParam.executeUpdate();

		Query queryDeleteTask = entityManager
				.createQuery("DELETE FROM TaskPo WHERE id=:taskId");
		queryDeleteTask.setParameter("taskId", taskId);
		queryDeleteTask.executeUpdate();

	}

	@Override
	public void update(Integer taskId, String name, String cronStr,
			String description) {

		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE TaskPo t set t.name=:name,t.cronStr=:cronStr,t.description=:description WHERE t.id=:id");
		Query query = entityManager.createQuery(sb.toString());

		query.setParameter("id", taskId);
		query.setParameter("name", name);
		query.setParameter("cronStr", cronStr);
		query.setParameter("description", description);

		query.executeUpdate();

	}

	@Override
	public List<Integer> getDistinctDatasetId() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT t.datasetId FROM TaskPo t");
		Query query = entityManager.createQuery(sb.toString());

		return query.getResultList();
	}

	@Override
	public List<TaskPo> getTasksByDatasourceId(Integer id) {
		StringBuffer sb = new StringBuffer();
		sb.append("FROM TaskPo t WHERE t.whEtlJobPO.whEtlJobId=:datasourceId");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("datasourceId", id);

		return query.getResultList();
	}

	@Override
	@Transactional
	public int updateTaskJobCount(Integer taskId, Integer executionCount,
			Integer succeedCount, Integer runningCount, Integer failureCount,
			String jobStatus) {

		// A null taskId skips the update and returns 0, the same result as an id that matches no
		// task.
		if (taskId != null) {
			StringBuffer sb = new StringBuffer();
			// jobExecutionCount is always set, to null when executionCount is null; the other
			// columns change only when given, e.g. only failureCount 2 yields "set
			// jobExecutionCount=:executionCount ,jobFailureCount=:failureCount where id=:taskId".
			sb.append("update TaskPo set jobExecutionCount=:executionCount ");
			if (succeedCount != null) {
				sb.append(",jobSucceedCount=:succeedCount ");
			}
			if (runningCount != null) {
				sb.append(",jobRunningCount=:runningCount ");
			}
			if (failureCount != null) {
				sb.append(",jobFailureCount=:failureCount ");
			}
			if (StringUtils.isNotEmpty(jobStatus)) {
				sb.append(",latestJobStatus=:jobStatus ");
			}
			sb.append("where id=:taskId ");

			Query query = entityManager.createQuery(sb.toString());

			query.setParameter("executionCount", executionCount);
			if (succeedCount != null) {
				query.setParameter("succeedCount", succeedCount);
			}
			if (runningCount != null) {
				query.setParameter("runningCount", runningCount);
			}
			if (failureCount != null) {
				query.setParameter("failureCount", failureCount);
			}
			if (StringUtils.isNotEmpty(jobStatus)) {
				query.setParameter("jobStatus", jobStatus);
			}
			query.setParameter("taskId", taskId);
			// Returns the number of task rows updated, 0 or 1 for a single id.
			return query.executeUpdate();
		}

		return 0;
	}

	@Override
	public List<Integer> findTaskIdByReportId(int reportId) {
		StringBuffer sb = new StringBuffer();
		// Returns only task ids from the link rows, without loading the tasks.
		sb.append("SELECT t.taskId from TaskReportPo t where t.report.id = :reportId ");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("reportId", reportId);
		
		return query.getResultList();
	}

	@Override
	public List<TaskSysParamPo> getTaskSysParams() {
		StringBuffer sb = new StringBuffer();
		sb.append("FROM TaskSysParamPo");
		Query query = entityManager.createQuery(sb.toString());
		return query.getResultList();
	}

	@Override
	public void updateObject(Object entity) {
		entityManager.merge(entity);

	}

	@Override
	public void updateTaskParamById(Integer taskParamId, String value) {
		// The value is changed on the managed entity, so it is written at flush and needs a
		// surrounding transaction to persist.
		TaskParamPo taskParamPo = entityManager.find(TaskParamPo.class,
				taskParamId);
		if (taskParamPo == null) {
			// A missing id prints a message and throws a RuntimeException that carries no message.
			System.out.println("任务参数不存在");
			throw new RuntimeException();
		}
		taskParamPo.setValue(value);
	}

	@Override
	public TaskSysParamPo findTaskSysParamPoById(Integer taskSysParamId) {
		return entityManager.find(TaskSysParamPo.class, taskSysParamId);
	}

	@Override
	public List<TaskPo> findTasksByIds(List<Integer> ids, int pageNo,
			int pageSize) {
		// pageNo is 1-based like the other paged queries, and no order by is given, so page
		// contents follow database order.
		return entityManager
				.createQuery("FROM TaskPo WHERE id in (:ids)")
				.setParameter("ids", ids).setFirstResult((pageNo - 1) * pageSize)
                .setMaxResults(pageSize).getResultList();
	}

	@Override
	public Object countTaskByIds(List<Integer> ids) {
		// Returns the count as an untyped Object, which holds a Long.
		return entityManager.createQuery("SELECT count(t) FROM TaskPo t WHERE id in (:ids)")
				.setParameter("ids", ids).getSingleResult();
	}

	@Override
	public List<TaskReportPo> getReportTaskByReport(Integer reportId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select tp from TaskReportPo tp WHERE tp.report.id = :reportId ");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("reportId", reportId);
		
		List<TaskReportPo> taskReportPoList = query.getResultList();
		
		// An empty result becomes null, so callers must check for null rather than for an empty
		// list.
		if(taskReportPoList != null && taskReportPoList.size() > 0){
			return taskReportPoList;
		}
		return null;
	}

	@Override
	public void updateTaskFixedParam(Long ruleId, int seqNumber,
			String value) {
		StringBuffer sb = new StringBuffer();
        // Finds the ids of parameters at position seqNumber on every task of the rule; the RulePo
        // built with only an id is what the rule equality compares against.
        sb.append("SELECT dtp.id FROM TaskParamPo dtp,TaskPo dt WHERE dt.dataqualityRule=:rule AND dtp.dataqualityTask=dt AND dtp.seqNumber=:seqNumber");
        Query query = entityManager.createQuery(sb.toString());
        RulePo rulePo = new RulePo();
        rulePo.setId(ruleId);
        query.setParameter("rule", rulePo);
        query.setParameter("seqNumber", seqNumber);
        
        List<Integer> resultList = query.getResultList();
        // The update runs only when some task parameter matched, setting all of them to the same
        // value in one bulk statement.
        if(resultList != null && !resultList.isEmpty()){
        	StringBuffer updateSql = new StringBuffer();
            updateSql.append("UPDATE TaskParamPo dtp SET dtp.value=:value WHERE dtp.id IN :resultList");
            Query updateQuery = entityManager.createQuery(updateSql.toString());
            updateQuery.setParameter("value", value);
            updateQuery.setParameter("resultList", resultList);
            updateQuery.executeUpdate();
        }
	}
	
	@Override
	public List<TaskPo> findTaskByGroupId(Long groupId) {
		StringBuffer sb = new StringBuffer();
        // Unpaged, newest first; group.id is an implicit join, so tasks without a group never
        // match.
        sb.append("select s from TaskPo s where group.id=:groupId order by createTime desc");
        Query query = entityManager.createQuery(sb.toString());
        query.setParameter("groupId", groupId);
        return query.getResultList();
	}

	@Override
	public List<TaskPo> findTaskByGroupId(Long groupId, int pageNo,
			int pageSize) {
		// Paged form of the same query: pageNo 1 with pageSize 10 returns the 10 newest tasks of
		// the group.
		return entityManager
				.createQuery("FROM TaskPo WHERE group.id=:groupId order by createTime desc")
				.setParameter("groupId", groupId).setFirstResult((pageNo - 1) * pageSize)
                .setMaxResults(pageSize).getResultList();
	}

}
