package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;

import java.util.List;

/**
 * 封装Batch 处理
 * 
 *
 */
public interface BatchService {

	/**
	 * 根据job状态 更新Batch状态
	 * 
	 * @param batchId
	 * @return 当前最新状态
	 */
	String updateStatusByJobStatus(Long batchId);

	/**
	 * 终结Batch 以及batch下面的job
	 * 
	 * @param batchId
	 */
	void terminateBatch(Long batchId);

	/**
	 * 根据job状态 不需要计算整体的状态，更新batch 状态
	 * 
	 * @param batchId
	 * @param status
	 */
	void updateStatus(Long batchId, String status);

	/**
	 * Returns the batches matching the given batch statuses; several statuses may be passed in one call.
	 */
	List<DataqualityBatchPO> listBatch(List<String> batchStatus);

}
