package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.RuleParamPo;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.RulePropertyPo;

import java.util.List;

/**
 * <b>类名称：</b>RuleDao<br/>
 *
 */
public interface RuleDao {

    /**
     * 根据数据获取所有rule
     */
    List<RulePo> getRules(Integer pageNow, Integer pageSize, String keyword);

    /**
     * 获取rule的个数
     */
    Integer getRuleCount(String keyword);

    /**
     * 根据ID获取rule
     */
    RulePo getRuleById(long id);

    /**
     * 根据ID删除rule
     */
    int deleteRuleById(long id);

    /**
     * 更新属性规则对应的value
     */
    void updateRuleProperty(RulePropertyPo ruleProperty);

    /**
     * 创建规则
     */
    void create(Object entity);

    /**
     * 根据规则ID更新规则
     */
    void updateRule(RulePo rule);

    /**
     * 根据规则ID更新规则参数
     */
    void updateRuleParam(List<RuleParamPo> ruleParamPos);
}
