package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.StageLogPO;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 @link[数据库操作对象][主要实现对数据质量日志表的创建更新查询,目前改接口提及的相关表只有一张]
 *
 */
@Repository
public interface StageLogRepository extends JpaRepository<StageLogPO,Integer> {
}
