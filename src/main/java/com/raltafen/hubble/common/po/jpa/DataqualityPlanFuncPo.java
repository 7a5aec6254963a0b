/*
 * Links a DataResPlanPO to an integer function code as one row of dataquality_plan_func_relation,
 * with the plan_id foreign key forming the join. There is no DynamicInsert or DynamicUpdate here,
 * so every mapped column is written on each insert and update.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "dataquality_plan_func_relation")
@AllArgsConstructor
@NoArgsConstructor
public class DataqualityPlanFuncPo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("主键id")
    private Integer id;

    /**
     * No fetch type is given, so JPA's ManyToOne default of eager loading applies and the plan is
     * read together with this row.
     */
    @ManyToOne(targetEntity = DataResPlanPO.class)
    @ApiModelProperty("规划ID")
    @JoinColumn(name = "plan_id")
    private DataResPlanPO plan;

    /**
     * This is a primitive int, so an unset code is stored as 0 rather than NULL, and nothing in
     * this class limits which codes are accepted.
     */
    @Column(name = "func_code")
    @ApiModelProperty(value = "功能代码，1:superset  2:标记")
    private int funcCode;

    public Integer getId() {
        return id;
    }

    public DataResPlanPO getPlan() {
        return plan;
    }

    public int getFuncCode() {
        return funcCode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPlan(DataResPlanPO plan) {
        this.plan = plan;
    }

    public void setFuncCode(int funcCode) {
        this.funcCode = funcCode;
    }
}
