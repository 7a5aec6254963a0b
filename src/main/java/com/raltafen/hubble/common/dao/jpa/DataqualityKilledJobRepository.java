/*
 * Repository for killed-job records keyed by String; its derived delete removes each record whose
 * spark job id is in the list.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityKilledJobPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DataqualityKilledJobRepository extends JpaRepository<DataqualityKilledJobPO, String> {

    void deleteBySparkJobIdIn(List<String> ids);
}
