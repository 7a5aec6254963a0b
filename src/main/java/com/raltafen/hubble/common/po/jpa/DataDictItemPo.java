/*
 * JPA entity for a dictionary item (data element) in data_dict_item, belonging to a catalog
 * through catalog_id and owning a list of enum values. The dataDictItemEnums list is joined on
 * data_dict_item_enum.dict_item_id and carries Hibernate cascade ALL, so saving, updating or
 * deleting an item does the same to its enum rows. It starts as an empty list, so callers can add
 * to it without a null check. With @DynamicInsert, leaving createTime null drops it from the
 * INSERT, and the column default CURRENT_TIMESTAMP fills it in. @JsonManagedReference serializes
 * the enum list, while each child's back reference is left out of the JSON.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 词条:数据资源的数据元素
 */
@ApiModel("数据源字典，词条(又叫做数据元素)实体")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "data_dict_item")
@DynamicInsert
@DynamicUpdate
public class DataDictItemPo {

    /**
     * IDENTITY generation leaves the id null until the insert, after which Hibernate reads back
     * the value the database assigned. That value is what the enum rows store in dict_item_id
     * through the one-to-many join.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("词条id")
    private Long id;

    //字段标识符
    @Column(columnDefinition = "varchar(50) not null comment '字段标识符'")
    @ApiModelProperty("字段标识符")
    private String fieldIdentifier;

    //词条名称
    @Column(columnDefinition = "varchar(255) not null comment '词条名称'")
    @ApiModelProperty("词条中文名称")
    private String name;

    //词条描述
    @Column(columnDefinition = "varchar(255) not null comment '词条描述'")
    @ApiModelProperty("词条描述")
    private String description;

    //国标文件编号
    @Column(columnDefinition = "varchar(255) not null comment '国标文件编号'")
    @ApiModelProperty("国标文件编号")
    private String gbFile;

    //国标编码
    @Column(columnDefinition = "varchar(255) not null comment '国标编码'")
    @ApiModelProperty("国标编码")
    private String gbCode;

    //多对一
    @ManyToOne(targetEntity = DataDictCatalogPo.class)
    @JoinColumn(name = "catalog_id")
    private DataDictCatalogPo dataDictCatalogPo;

    //创建时间
    @Column(columnDefinition = "timestamp default CURRENT_TIMESTAMP comment '创建时间'")
    @ApiModelProperty("创建时间")
    private Date createTime;

    //自定义属性
    @Column(columnDefinition = "varchar(255) not null comment '自定义属性'")
    @ApiModelProperty("自定义属性")
    private String property;

    //字典ID
    @Column(columnDefinition = "varchar(11) not null comment '字典ID'")
    @ApiModelProperty("字典ID")
    private Long dictionaryId;

    //中文全拼
    @Column(columnDefinition = "varchar(255) not null comment '中文全拼'")
    @ApiModelProperty("中文全拼")
    private String fullName;

    //同义名称
    @Column(columnDefinition = "varchar(255) not null comment '同义名称'")
    @ApiModelProperty("同义名称")
    private String synonymsName;

    //表示词
    @Column(columnDefinition = "varchar(255) not null comment '表示词'")
    @ApiModelProperty("表示词")
    private String expressionWord;

    //数据类型
    @Column(columnDefinition = "varchar(255) not null comment '数据类型'")
    @ApiModelProperty("数据类型")
    private String dataType;

    //表示格式
    @Column(columnDefinition = "varchar(255) not null comment '表示格式'")
    @ApiModelProperty("表示格式")
    private String presentationFormat;

    //值域描述
    @Column(columnDefinition = "varchar(255) not null comment '值域描述'")
    @ApiModelProperty("值域描述")
    private String rangeDescription;

    //一对多关系
    @OneToMany()
    @Cascade(CascadeType.ALL)
    @JsonManagedReference
    @JoinColumn(name = "dict_item_id")
    private List<DataDictItemEnumPo> dataDictItemEnums = new ArrayList<>();

}
