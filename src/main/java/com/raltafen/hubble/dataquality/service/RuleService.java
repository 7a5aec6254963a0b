package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.dataquality.model.vo.rule.RuleDerivationVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleDetailVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleInfo;
import com.raltafen.hubble.dataquality.model.vo.rule.RulePropertyVo;
import com.raltafen.hubble.dataquality.model.vo.rule.RuleVo;

import java.util.List;

/**
 * 规则 服务接口
 */
public interface RuleService {

	/**
	 * 获取规则列表
	 * @param page
	 * @param pageSize
	 * @param keyword
	 * @return
	 */
	List<RuleVo> getRules(int page, int pageSize, String keyword);

	/**
	 * Counts by keyword, the filter getRules takes. A blank keyword filters only here, so the
	 * count and a page from getRules may then use different criteria.
	 */
	Integer getRuleCount(String keyword);

	/**
	 * 根据ruleId 获取规则明细
	 * @param ruleId
	 * @return
	 */
	RuleDetailVo getRuleById(Integer ruleId);

	/**
	 * 删除规则
	 * @param ruleId
	 * @return
	 */
	int deleteRule(int ruleId);

	/**
	 * 创建规则
	 * @param zipFilePath
	 * @param zipFileDir
	 * @return
	 */
	Long create(String zipFilePath,String zipFileDir);

	/**
	 * 更新规则属性
	 * @param ruleId
	 * @param props
	 */
	void updateRuleProperty(Integer ruleId, List<RulePropertyVo> props);

	/**
	 * 更新规则配置信息
	 * @param ruleId
	 * @param ruleInfo
	 */
	void updateRuleInfo(Integer ruleId, RuleInfo ruleInfo);

	/**
	 * 更新指定规则zip文件
	 * @param ruleId
	 * @param zipFilePath
	 * @param zipFileDir
	 */
	void updateZipFile(Integer ruleId, String zipFilePath, String zipFileDir);

	/**
	 * Derives from the rule with the given id, using the settings in vo.
	 */
	void derive(Integer id, RuleDerivationVo vo);
}
