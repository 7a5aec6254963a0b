/*
 * Looks up PropertyConfigPO rows by data-object code plus either property name or label, alongside
 * the standard JPA CRUD methods keyed by a Long id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.PropertyConfigPO;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>PropertyConfigRepository<br/>
 *
 */
@Repository
public interface PropertyConfigRepository extends JpaRepository<PropertyConfigPO,Long> {
    /**
     * Both values must match. Returns null when no row matches, and Spring Data throws if more
     * than one row shares the code and name.
     */
    @Query(value = "select d from PropertyConfigPO d where d.dataObjCode=?1 and d.name=?2")
    PropertyConfigPO findByName(String code, String propName);

    /**
     * Same single-result contract as findByName, matched on label instead of name.
     */
    @Query(value = "select d from PropertyConfigPO d where d.dataObjCode=?1 and d.label=?2")
    PropertyConfigPO findByLabel(String code, String propLabel);
}
