/*
 * Repository for task function rows found or deleted by task id; deleteByFuncCodeNotIn removes
 * rows of every task whose function code is outside the list.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityTaskFuncPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DataqualityTaskFuncRepository extends JpaRepository<DataqualityTaskFuncPo, Long> {
    List<DataqualityTaskFuncPo> findByTask_Id(Integer taskId);
    void deleteByFuncCodeNotIn(List<Integer> funcCodeList);
    void deleteByTask_Id(Integer taskId);
}
