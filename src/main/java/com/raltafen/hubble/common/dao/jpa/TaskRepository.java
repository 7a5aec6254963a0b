package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskPo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TaskRepository<br/>
 *
 */
@Repository
public interface TaskRepository extends JpaRepository<TaskPo, Integer> {
}
