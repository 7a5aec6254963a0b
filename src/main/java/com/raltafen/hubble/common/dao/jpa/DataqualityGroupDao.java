package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;

import java.util.List;

/**
 * offset and limit count rows. countGroup takes the same filters, so totals match listGroups.
 */
public interface DataqualityGroupDao {

	List<DataqualityGroupPO> listGroups(List<Long> groupIds,String currentKeyword, Integer groupType,Integer groupNature, Integer relation, Integer tactMode,
			int offset, int limit, String orderType, String dir);

	Integer countGroup(List<Long> groupIds,String currentKeyword, Integer groupType,Integer groupNature, Integer relation, Integer tactMode, String orderType,
			String dir);

}
