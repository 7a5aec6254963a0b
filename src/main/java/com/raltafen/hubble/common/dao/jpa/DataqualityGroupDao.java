package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;

import java.util.List;

/**
 * page is 1-based and size counts rows. countGroup takes the same filters, so totals match listGroups.
 */
public interface DataqualityGroupDao {

	List<DataqualityGroupPO> listGroups(List<Long> groupIds,String search, Integer ruleId,Integer reportId, Integer datasetId, Integer dataSourceId,
			int page, int size, String orderField, String order);

	Integer countGroup(List<Long> groupIds,String search, Integer ruleId,Integer reportId, Integer datasetId, Integer dataSourceId, String orderField,
			String order);

}
