package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataDictItemEnumPo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 词条枚举值
 *
 */
public interface DataItemRangeEnumRepository extends JpaRepository<DataDictItemEnumPo, Long> {
    /**
     * 根据parentId 删除相关联的枚举值
     * @param parentId
     */
    void deleteByDataDictItemPo_Id(Long parentId);
}
