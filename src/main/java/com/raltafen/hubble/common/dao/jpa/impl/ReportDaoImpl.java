/*
 * Reads and writes report rows through an injected JPA EntityManager, building JPQL strings and
 * binding named parameters. The paged search and its count build the same WHERE clause under the
 * same conditions, so the count matches the total the pager expects, and any filter added to one
 * must be added to the other. Bulk UPDATE and DELETE statements go straight to the database and
 * skip the persistence context, so entities already loaded in that context keep their old values.
 * Only the two compute-state updates declare @Transactional; the other writes need a transaction
 * opened by the caller.
 */
package com.raltafen.hubble.common.dao.jpa.impl;

import com.raltafen.hubble.common.dao.jpa.ReportDao;
import com.raltafen.hubble.common.po.jpa.ReportPo;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class ReportDaoImpl implements ReportDao {

	/**
	 * Spring injects a shared EntityManager proxy that binds to the current transaction, so one
	 * instance serves all callers of this singleton repository.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	
	@Override
	public void create(Object entity) {
		// persist only makes the entity managed; the INSERT runs at flush or commit.
		entityManager.persist(entity);
	}

	@Override
	public List<ReportPo> findReport(String keyword, Integer dataSetId, List<Integer> datasetIds, int pageNo, int pageSize) {
		StringBuffer sb = new StringBuffer();
		// The inner join drops reports that have no tasks, and distinct collapses the extra row a
		// report gets for each linked task; 1=1 lets every optional filter start with "and".
		sb.append("select distinct b from ReportPo b inner join b.dataqualityTasks t where 1=1 ");
		
		if (dataSetId != null) {
			sb.append(" and t.datasetId = :dataSetId ");
		}
		if (StringUtils.isNotEmpty(keyword)) {
			sb.append(" and b.name like :keyword ");
			// datasetIds is used only when a keyword is given and no single dataSetId is; without
			// a keyword the list is ignored.
			if (dataSetId == null && datasetIds != null && datasetIds.size() > 0) {
				sb.append(" or t.datasetId in (:datasetIds) ");
			}
		}		
		sb.append(" order by b.createTime desc ");
		
		Query query = entityManager.createQuery(sb.toString());
		// Parameters are bound under exactly the conditions that added their placeholders, because
		// JPA rejects a name missing from the query and fails on a placeholder left unbound.
		if (dataSetId != null) {
			query.setParameter("dataSetId", dataSetId);
		}
		if (StringUtils.isNotEmpty(keyword)) {
			// The keyword matches anywhere in the name, e.g. "sales" becomes "%sales%"; any % or _
			// it contains still acts as a wildcard.
			query.setParameter("keyword", "%" + keyword + "%");
			if (dataSetId == null && datasetIds != null && datasetIds.size() > 0) {
				query.setParameter("datasetIds", datasetIds);
			}
		}
		
		// pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 rows and returns rows 41 to 60;
		// pageNo 0 gives a negative offset, which setFirstResult rejects.
		query.setFirstResult((pageNo - 1) * pageSize);
		query.setMaxResults(pageSize);
		
		return query.getResultList();
	}
	
	@Override
	public int findReportCount(String keyword, Integer dataSetId, List<Integer> datasetIds) {
		StringBuffer sb = new StringBuffer();
		// Counting distinct ids counts a report linked to several tasks once, matching the
		// distinct rows findReport returns.
		sb.append("select count(distinct b.id) from ReportPo b inner join b.dataqualityTasks t where 1=1 ");
		
		if (dataSetId != null) {
			sb.append(" and t.datasetId = :dataSetId ");
		}
		if (StringUtils.isNotEmpty(keyword)) {
			sb.append(" and b.name like :keyword ");
			if (dataSetId == null && datasetIds != null && datasetIds.size() > 0) {
				sb.append(" or t.datasetId in (:datasetIds) ");
			}
		}		
		
		Query query = entityManager.createQuery(sb.toString());
		if (dataSetId != null) {
			query.setParameter("dataSetId", dataSetId);
		}
		if (StringUtils.isNotEmpty(keyword)) {
			query.setParameter("keyword", "%" + keyword + "%");
			if (dataSetId == null && datasetIds != null && datasetIds.size() > 0) {
				query.setParameter("datasetIds", datasetIds);
			}
		}
		
		// A count query yields exactly one row holding a Long, turned into an int through its
		// string form.
		return Integer.valueOf(query.getResultList().get(0).toString());
	}

	@Override
	public int findReportId(String reportName) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT r.id FROM ReportPo r WHERE r.name= :name");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("name", reportName);
		
		// With no report of that name get(0) throws IndexOutOfBoundsException; with several, the
		// id returned depends on database row order.
		return Integer.valueOf(query.getResultList().get(0).toString());
	}

	@Override
	public void upDate(Integer reportId, String reportName) {
		
		StringBuffer sb = new StringBuffer();
		sb.append(" UPDATE ReportPo r set r.name = :name WHERE r.id= :id");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("name", reportName);
		query.setParameter("id", reportId);
		// executeUpdate needs an active transaction, which this method does not start itself.
		query.executeUpdate();
		
		
	}

	@Override
	public void deleteTaskReport(Integer reportId) {
	
		StringBuffer sb = new StringBuffer();
		// Removes only the link rows between the report and its tasks; the tasks stay.
		sb.append(" DELETE FROM TaskReportPo t WHERE t.report.id = :reportId");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("reportId", reportId);
		query.executeUpdate();
		
	}

	@Override
	public ReportPo findReport(Integer reportId) {
		
		StringBuffer sb = new StringBuffer();
		sb.append("from ReportPo r where r.id = :id");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("id", reportId);
		List<ReportPo> reportPoList = query.getResultList();
		// An empty result becomes null rather than the exception getSingleResult would throw.
		if(reportPoList.size() == 0){
			return null;
		}
		return reportPoList.get(0);
	}

	@Override
	public void deleteReport(Integer reportId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" DELETE FROM ReportPo r WHERE r.id = :reportId");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("reportId", reportId);
		// A bulk delete ignores JPA cascade settings, so rows linked to the report, such as those
		// deleteTaskReport removes, are not touched here.
		query.executeUpdate();
		
	}

	@Override
	public List<ReportPo> listAllReport() {
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select rp  FROM ReportPo rp");
		Query query = entityManager.createQuery(sb.toString());
		// Loads every report, with no paging or ordering.
		return query.getResultList();
		
	}

	@Override
	@Transactional
	public void updateReportLastComputeTime(Integer reportId, Date date) {
		StringBuffer sb = new StringBuffer();
		sb.append(" UPDATE ReportPo r set r.scoreLastComputeTime = :time WHERE r.id= :id");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("time", date);
		query.setParameter("id", reportId);
		query.executeUpdate();
		
	}

	@Override
	@Transactional
	public void updateReportComputeStatus(Integer reportId, Integer computeStatus) {
		StringBuffer sb = new StringBuffer();
		sb.append(" UPDATE ReportPo r set r.scoreComputeStatus = :status WHERE r.id= :id");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("status", computeStatus);
		query.setParameter("id", reportId);
		query.executeUpdate();
	}

	@Override
	public void upDateInfo(Integer reportId, String reportName, String cronStr) {
		StringBuffer sb = new StringBuffer();
		// Both name and conStr are overwritten, so a null argument writes null into that column.
		sb.append(" UPDATE ReportPo r set r.name = :name,r.conStr = :cron WHERE r.id= :id");
		Query query = entityManager.createQuery(sb.toString());
		query.setParameter("name", reportName);
		query.setParameter("cron", cronStr);
		query.setParameter("id", reportId);
		query.executeUpdate();
	}

}
