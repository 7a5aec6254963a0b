package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.dataquality.model.dto.GroupExeCountDto;
import com.raltafen.hubble.dataquality.model.vo.group.CreateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.UpdateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskV2Vo;

import java.util.Date;
import java.util.List;

/**
 * Group 服务接口
 */
public interface JobGroupService {

    /**
     * 创建组
     *
     * @param vo
     * @return
     */
    Long createGroup(CreateGroupVo vo);

    /**
     * Takes the same Long group id as getGroup and updateGroup.
     */
    void deleteGroup(Long groupId);

    /**
     * The returned dto type is the same one passed into updateStatusAndCount.
     */
    GroupExeCountDto getGroupExecuteCount(Long groupId);

    DataqualityGroupPO getGroup(Long groupId);

    /**
     * countGroup takes the same filters without page and pageSize. Change both together so a total
     * matches the pages listed.
     */
    List<GroupVo> listGroups(List<Long> tagGroupIds, String groupName, Integer ruleId,
                             Integer reportId, Integer datasetId, Integer dataSourceId,
                             int page, int pageSize, String sortField,
                             String sortOrder);

    /**
     * Counts groups under the same filters as listGroups. The sort arguments are accepted here
     * too, though a count does not depend on order.
     */
    Integer countGroup(List<Long> tagGroupIds, String groupName, Integer ruleId,
                       Integer reportId, Integer datasetId, Integer dataSourceId,
                       String sortField, String sortOrder);

    /**
     * 获取组下的详细信息 包括 group 包含的task，包含的report
     *
     * @param groupId
     * @return
     */
    GroupVo getGroupDetail(Long groupId);

    /**
     * 获取group 下相关的task信息
     *
     * @param groupId
     * @return List<TaskPo>
     */
    List<TaskPo> getTasksByGroup(Long groupId);

    /**
     * Paged form of getTasksByGroup(Long). The one-argument form takes no paging arguments.
     */
    List<TaskPo> getTasksByGroup(Long groupId, int page, int pageSize);

    /**
     * 获取组下的相关rule 以及该rule 关联的report
     *
     * @param groupId
     * @return
     */
    List<TaskV2Vo> getTaskVOsByGroup(Long groupId);

    /**
     * Paged form of getTaskVOsByGroup. Here the page argument is named pageNo.
     */
    List<TaskV2Vo> getTaskVOsByGroup(Long groupId, int pageNo, int pageSize);


    /**
     * 更新组
     *
     * @param groupId
     * @param vo
     */
    void updateGroup(Long groupId, UpdateGroupVo vo);

    /**
     * 获取组下相关的批次列表
     *
     * @param groupId
     * @param status
     * @return
     */
    List<DataqualityBatchPO> listBatches(Long groupId, String status, int page, int pageSize);

    /**
     * Count counterpart of listBatches with the same group and status filter. It takes a primitive
     * long, so a null group id cannot be passed.
     */
    int batchsCountByGroupId(long groupId, String status);


    /**
     * 获取job列表
     *
     * @param batchId
     * @return
     */
    List<JobPo> listJobs(Long batchId, boolean isUpdate);

    /**
     * Same arguments as listJobs, but returns view objects instead of JobPo entities.
     */
    List<JobV2Vo> listJobVos(Long batchId, boolean isUpdate);


    /**
     * 终止批次
     *
     * @param id
     */
    void killBatch(Long id);

    /**
     * 更新组状态
     *
     * @param groupId
     * @param status
     */
    void updateGroupStatus(Long groupId, String status);

    /**
     * 获取系统参数
     *
     * @param groupId
     * @return
     */
    List<GroupSysParamVo> getSysParams(Long groupId);

    /**
     * 更新系统参数
     *
     * @param updateVos
     */
    void updateSysParams(List<GroupSysParamUpdateVo> updateVos);

    /**
     * 是否有任务运行
     *
     * @param groupId
     * @return
     */
    boolean isHasJobRunning(Long groupId);

    /**
     * 提交group批次
     *
     * @param groupId
     * @param runTime
     */
    void submmitBatch(Long groupId, Date runTime);

    /**
     * 更新当前批次状态以及统计信息
     *
     * @param groupId
     * @param status
     * @param batchId
     */
    void updateStatusAndCount(Long groupId, String status, Long batchId, GroupExeCountDto dto);

    DataqualityBatchPO getLatestBatch(Long groupId);

    /**
     * Filters by tag groups and name only. countGroup covers the full filter set.
     */
    Integer getGroupsCount(List<Long> tagGroupIds, String groupName);

    /**
     * Overload of updateStatusAndCount without batchId.
     */
    void updateStatusAndCount(Long groupId, String status, GroupExeCountDto dto);

    /**
     * countGroup4Simple and listGroups4Simple filter by name only. Pass the same name to both so a
     * page and its total agree.
     */
    int countGroup4Simple(String name);

    List<GroupVo> listGroups4Simple(String name,int pageNo,int pageSize);

    /**
     * Keyed by a group id.
     */
    void updateGroupsAndBatchStatus(Long groupId);

}
