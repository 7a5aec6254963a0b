/*
 * Records a file or folder linked to a data resource, one data_res_relate_file row per path,
 * pointing at its DataResPO through res_id. Lombok generates the accessors plus a no-argument
 * constructor, which JPA needs, and an all-arguments constructor taking the fields in declaration
 * order.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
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
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 关联文件实体类
 */
@ApiModel(value = "资源关联的文件数据表")
@Entity
@Table(name = "data_res_relate_file")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DataResRelateFilePO {

    /**
     * The primitive id reads 0 until the database assigns an identity value on insert.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
    private long id;

    /*外键*/
    @ManyToOne
    @JoinColumn(insertable = true, updatable = true, name="res_id")
    @ApiModelProperty(value = "资源信息")
    private DataResPO dataRes;

    /**
     * The annotation gives 2 for a file and 3 for a folder; the mapping itself accepts any integer
     * or null.
     */
    @Column(name = "file_type")
    @ApiModelProperty(value = "关联的文件类型 2:文件 3:文件夹")
    private Integer fileType;

    @Column(name = "file_path")
    @ApiModelProperty(value = "关键的文件路径")
    private String filePath;

    @Column(name = "file_name")
    @ApiModelProperty(value = "关键的文件名")
    private String fileName;

}
