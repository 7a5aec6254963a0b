package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResPropertyPO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * DataResProperty数据接口
 *
 */
public interface DataResPropertyRepository extends JpaRepository<DataResPropertyPO,Long> {

}
