/*
 * Stores, lists, counts and deletes rules together with their parameter and property rows through
 * an injected JPA EntityManager. The listing and the count both match a keyword against name or
 * description with a %keyword% pattern. Deleting a rule removes its child rows first inside one
 * transaction, while the update methods use merge, whose writes reach the database at flush within
 * the caller's transaction.
 */
package com.raltafen.hubble.common.dao.jpa.impl;

import com.raltafen.hubble.common.dao.jpa.RuleDao;
import com.raltafen.hubble.common.po.jpa.RuleParamPo;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.RulePropertyPo;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class RuleDaoImpl implements RuleDao {
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public List<RulePo> getRules(Integer pageNow, Integer pageSize, String keyword) {
        StringBuffer sql = new StringBuffer();
        sql.append("from RulePo r");
        if (StringUtils.isNotBlank(keyword)) {
            // The same :keyword placeholder appears twice and one setParameter call fills both.
            sql.append(" WHERE r.name LIKE :keyword or r.description LIKE :keyword");
        }
        sql.append(" order by r.createTime desc");
        Query query = entityManager.createQuery(sql.toString());
        if (StringUtils.isNotBlank(keyword)) {
            query.setParameter("keyword", "%" + keyword + "%");
        }

        // pageNow is 1-based: pageNow 2 with pageSize 10 gives offset 10; a null pageNow or
        // pageSize throws NullPointerException on unboxing.
        query.setFirstResult((pageNow - 1) * pageSize);
        query.setMaxResults(pageSize);

        return query.getResultList();
    }

    @Override
    public Integer getRuleCount(String keyword) {
        StringBuffer sb = new StringBuffer();
        sb.append("select count(id) from RulePo where 1=1 ");
        if (StringUtils.isNotEmpty(keyword)) {
            // Without a keyword the only condition is 1=1, so every rule is counted.
            sb.append("and name LIKE :keyword or description LIKE :keyword");
        }

        Query query = entityManager.createQuery(sb.toString());
        if (StringUtils.isNotEmpty(keyword)) {
            query.setParameter("keyword", "%" + keyword + "%");
        }

        // getSingleResult fits here because a count always returns exactly one row.
        return Integer.valueOf(query.getSingleResult().toString());
    }

    @Override
    public RulePo getRuleById(long id) {
        // find returns null when no rule has this id.
        return entityManager.find(RulePo.class, id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int deleteRuleById(long id) {
        // 删除关联参数
        String deleteParam = "delete from RuleParamPo where dataqualityRule.id=:id ";
        // 删除关联属性
        String deleteProperty = "delete from RulePropertyPo where dataqualityRule.id=:id ";
        // 删除规则本身
        String hql = "delete from RulePo where id=:id ";
        // Parameter and property rows reference the rule, so they are deleted before it;
        // rollbackFor = Exception.class rolls all three deletes back on checked exceptions too.
        entityManager.createQuery(deleteParam)
                .setParameter("id", id)
                .executeUpdate();
        entityManager.createQuery(deleteProperty)
                .setParameter("id", id)
                .executeUpdate();
        Query query = entityManager.createQuery(hql);
        query.setParameter("id", id);
        // Returns the number of rule rows deleted, 0 when no rule has this id.
        return query.executeUpdate();
    }

    @Override
    public void updateRuleProperty(RulePropertyPo propertyPo) {
        // merge copies the state onto a managed instance; the object passed in stays detached.
        entityManager.merge(propertyPo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void create(Object entity) {
        entityManager.persist(entity);
    }

    @Override
    public void updateRule(RulePo rulePo) {
        entityManager.merge(rulePo);
    }

    @Override
    public void updateRuleParam(List<RuleParamPo> ruleParamList) {
        // Each parameter is merged on its own; an empty list does nothing and a null list throws
        // NullPointerException.
        ruleParamList.forEach(param -> {
            entityManager.merge(param);
        });
    }
}
