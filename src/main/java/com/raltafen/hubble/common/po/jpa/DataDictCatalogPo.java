package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 专业词库目录: catalogs form a tree through pid (0 for a top-level catalog), and the items of a
 * catalog point back to it through data_dict_item.catalog_id.
 */
@ApiModel("数据源字典，词库目录实体")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "data_dict_catalog")
@DynamicInsert
@DynamicUpdate
public class DataDictCatalogPo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("目录id")
    private Long id;

    @Column(name = "name")
    @ApiModelProperty("目录名称")
    private String name;

    @Column(name = "pid")
    @ApiModelProperty("父目录id, 0为顶级目录")
    private Long pid;

    /**
     * Stored item count of the catalog; see DataBizDictCatalogRepository.updateCount.
     */
    @Column(name = "count")
    @ApiModelProperty("目录中的词条数量")
    private Integer count;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
    @ApiModelProperty("创建时间")
    private Date createTime;

}
