/*
 * Deletes a killed-job record by its Spark job id inside a transaction. The repository is the same
 * one where stopJobs in local mode stores these records.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityKilledJobRepository;
import com.raltafen.hubble.dataquality.service.KilledJobService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KilledJobServiceImpl implements KilledJobService {

    @Autowired
    DataqualityKilledJobRepository killedJobRepository;

    @Transactional
    @Override
    public void deleteBySparkJob(String sparkJobId) {
        killedJobRepository.delete(sparkJobId);
    }
}
