/*
 * Builds a TaskFuncVo for one task: its id is the requested task ID and its function list holds
 * the funcCode of each function record linked to that task, in the order the repository returns
 * them.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityTaskFuncRepository;
import com.raltafen.hubble.common.po.jpa.DataqualityTaskFuncPo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskFuncVo;
import com.raltafen.hubble.dataquality.service.TaskFuncService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskFuncServiceImpl implements TaskFuncService{

    @Autowired
    private DataqualityTaskFuncRepository taskFuncRepository;

    @Override
    public TaskFuncVo getFunsByTaskId(Integer taskId) {
        TaskFuncVo vo = new TaskFuncVo();
        vo.setId(taskId);
        List<DataqualityTaskFuncPo> list = taskFuncRepository.findByTask_Id(taskId);
        if (list != null || list.size()>0) {
            // Duplicate function codes are kept, one entry per record.
            List<Integer> funs = list.stream().map(e->e.getFuncCode()).collect(Collectors.toList());
            vo.setFunctions(funs);
        }
        return vo;
    }
}
