/*
 * Maps one row of the data_zone table to a Java object through JPA, and the same object is exposed
 * as a Swagger model and as JSON. Apart from the name and description, each column holds a
 * per-zone statistic: counts of data source connections, tables, tags, columns, records, files,
 * dictionary words and resources, plus a coverage figure. The class computes none of these values.
 * Callers fill them through the setters, and the persistence provider writes them back. Every
 * value is boxed, so any field may be null when a row or a partly built object lacks it, and JSON
 * with unknown properties still deserializes.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 分区实体
 */
@ApiModel(value = "分区实体")
@Entity
@Table(name = "data_zone")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataZonePO implements Serializable{

    /**
     * The database assigns this key on insert through an identity column. A new object therefore
     * leaves it null and holds the generated value only after the row is saved.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
    private Integer id;

    @Column(name = "name")
    @ApiModelProperty(value = "分区名称")
    private String name;

    @Column(name = "description")
    @ApiModelProperty(value = "分区描述")
    private String description;


    /**
     * The three connection counts are stored independently. Nothing here keeps total equal to
     * success plus failed (for example 10 = 7 + 3), so code that writes one count decides whether
     * the others change with it.
     */
    @Column(name = "datasource_connection_total")
    @ApiModelProperty(value = "拥有数据源的总数")
    private Integer datasourceConnectionTotal;

    @Column(name = "datasource_connection_success")
    @ApiModelProperty(value = "能连接成功的数据源总数")
    private Integer datasourceConnectionSuccess;

    @Column(name = "datasource_connection_failed")
    @ApiModelProperty(value = "连接失败的数据源总数")
    private Integer datasourceConnectionFailed;

    @Column(name = "data_insight_table_count")
    @ApiModelProperty(value = "分区下数据源的表数量统计")
    private Integer dataInsightTableCount;

    @Column(name = "data_insight_tag_count")
    @ApiModelProperty(value = "分区下数据源的标签统计")
    private Integer dataInsightTagCount;

    /**
     * Held as BigInteger, so the value is not capped at Integer's 2,147,483,647. A zone with
     * 3,000,000,000 columns fits here but would overflow an Integer field. The record and file
     * counts below use the same type.
     */
    @Column(name = "data_insight_column_count")
    @ApiModelProperty(value = "分区下数据源的字段数统计")
    private BigInteger dataInsightColumnCount;

    @Column(name = "data_insight_record_count")
    @ApiModelProperty(value = "分区下数据源的记录数统计")
    private BigInteger dataInsightRecordCount;

    @Column(name = "business_dictionary_words")
    @ApiModelProperty(value = "分区下数据源的业务词条数统计")
    private Integer businessDictionaryWords;

    @Column(name = "data_resource_directory_std_table")
    @ApiModelProperty(value = "分区下数据资源数统计")
    private Integer dataResourceDirectoryStdTable;

    @Column(name = "data_resource_directory_table_matched")
    @ApiModelProperty(value = "分区下已关联表的数据资源数统计")
    private Integer dataResourceDirectoryTableMatched;

    @Column(name = "data_service_pushed")
    @ApiModelProperty(value = "分区下已推送的数据资源数统计")
    private Integer dataServicePushed;

    /**
     * Stored as a plain whole number with no scaling or range check here. What a value such as 75
     * means is left to the code that sets it.
     */
    @Column(name = "datamap_coverage")
    @ApiModelProperty(value = "分区下数据资源地图覆盖率统计")
    private Integer datamapCoverage;

    @Column(name = "data_insight_file_count")
    @ApiModelProperty(value = "分区下HDFS数据源的文件数统计")
    private BigInteger dataInsightFileCount;

    /**
     * Builds a zone that holds only its key, with every other field null. Such an object is enough
     * where JPA needs just the zone's id, for example as the zone inside DataZoneTenantPK, whose
     * data_zone_id column is taken from this id.
     */
    public DataZonePO(Integer zoneId){
        this.id = zoneId;
    }

    /**
     * JPA needs a public or protected no-argument constructor to build instances when it loads
     * rows. Because the Integer constructor exists, this one must be declared explicitly.
     */
    public DataZonePO(){}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDatasourceConnectionTotal() {
        return datasourceConnectionTotal;
    }

    public void setDatasourceConnectionTotal(Integer datasourceConnectionTotal) {
        this.datasourceConnectionTotal = datasourceConnectionTotal;
    }

    public Integer getDatasourceConnectionSuccess() {
        return datasourceConnectionSuccess;
    }

    public void setDatasourceConnectionSuccess(Integer datasourceConnectionSuccess) {
        this.datasourceConnectionSuccess = datasourceConnectionSuccess;
    }

    public Integer getDatasourceConnectionFailed() {
        return datasourceConnectionFailed;
    }

    public void setDatasourceConnectionFailed(Integer datasourceConnectionFailed) {
        this.datasourceConnectionFailed = datasourceConnectionFailed;
    }

    public Integer getDataInsightTableCount() {
        return dataInsightTableCount;
    }

    public void setDataInsightTableCount(Integer dataInsightTableCount) {
        this.dataInsightTableCount = dataInsightTableCount;
    }

    public Integer getDataInsightTagCount() {
        return dataInsightTagCount;
    }

    public void setDataInsightTagCount(Integer dataInsightTagCount) {
        this.dataInsightTagCount = dataInsightTagCount;
    }

    public BigInteger getDataInsightColumnCount() {
        return dataInsightColumnCount;
    }

    public void setDataInsightColumnCount(BigInteger dataInsightColumnCount) {
        this.dataInsightColumnCount = dataInsightColumnCount;
    }

    public BigInteger getDataInsightRecordCount() {
        return dataInsightRecordCount;
    }

    public void setDataInsightRecordCount(BigInteger dataInsightRecordCount) {
        this.dataInsightRecordCount = dataInsightRecordCount;
    }

    public Integer getBusinessDictionaryWords() {
        return businessDictionaryWords;
    }

    public void setBusinessDictionaryWords(Integer businessDictionaryWords) {
        this.businessDictionaryWords = businessDictionaryWords;
    }

    public Integer getDataResourceDirectoryStdTable() {
        return dataResourceDirectoryStdTable;
    }

    public void setDataResourceDirectoryStdTable(Integer dataResourceDirectoryStdTable) {
        this.dataResourceDirectoryStdTable = dataResourceDirectoryStdTable;
    }

    public Integer getDataResourceDirectoryTableMatched() {
        return dataResourceDirectoryTableMatched;
    }

    public void setDataResourceDirectoryTableMatched(Integer dataResourceDirectoryTableMatched) {
        this.dataResourceDirectoryTableMatched = dataResourceDirectoryTableMatched;
    }

    public Integer getDataServicePushed() {
        return dataServicePushed;
    }

    public void setDataServicePushed(Integer dataServicePushed) {
        this.dataServicePushed = dataServicePushed;
    }

    public Integer getDatamapCoverage() {
        return datamapCoverage;
    }

    public void setDatamapCoverage(Integer datamapCoverage) {
        this.datamapCoverage = datamapCoverage;
    }

    public BigInteger getDataInsightFileCount() {
        return dataInsightFileCount;
    }

    public void setDataInsightFileCount(BigInteger dataInsightFileCount) {
        this.dataInsightFileCount = dataInsightFileCount;
    }

    @Override
    public String toString() {
        // Prints the key, name, description and the counts, but leaves out the column and record
        // counts. Null fields print as null, and the name and description are wrapped in single
        // quotes.
        return "DataZonePO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", datasourceConnectionTotal=" + datasourceConnectionTotal +
                ", datasourceConnectionSuccess=" + datasourceConnectionSuccess +
                ", datasourceConnectionFailed=" + datasourceConnectionFailed +
                ", dataInsightTableCount=" + dataInsightTableCount +
                ", dataInsightTagCount=" + dataInsightTagCount +
                ", businessDictionaryWords=" + businessDictionaryWords +
                ", dataResourceDirectoryStdTable=" + dataResourceDirectoryStdTable +
                ", dataResourceDirectoryTableMatched=" + dataResourceDirectoryTableMatched +
                ", dataServicePushed=" + dataServicePushed +
                ", datamapCoverage=" + datamapCoverage +
                ", dataInsightFileCount =" + dataInsightFileCount +
                '}';
    }
}
