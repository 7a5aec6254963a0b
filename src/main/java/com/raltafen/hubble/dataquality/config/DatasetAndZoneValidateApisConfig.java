package com.raltafen.hubble.dataquality.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 按数据集所属分区校验的接口配置: dataset-zone-validate.apis, a comma-separated list of Ant path
 * patterns. For a tenant that is not the super tenant, UserSuperTenantFilter lets a request
 * matching one of them through only when the dataset's zone equals the Zone-Id header. Unset, the
 * list is empty.
 */
@Component
@ConfigurationProperties(prefix = "dataset-zone-validate")
public class DatasetAndZoneValidateApisConfig {

    private List<String> apis = new ArrayList<>();

    public List<String> getApis() {
        return apis;
    }

    public void setApis(List<String> apis) {
        this.apis = apis;
    }
}
