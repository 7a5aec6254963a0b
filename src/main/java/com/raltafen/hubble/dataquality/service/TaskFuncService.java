package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.dataquality.model.vo.task.TaskFuncVo;

/**
 * 任务函数服务接口
 */
public interface TaskFuncService {
    /**
     * 根据taskId获取对应的函数信息
     * @param taskId
     * @return
     */
    TaskFuncVo getFunsByTaskId(Integer taskId);
}
