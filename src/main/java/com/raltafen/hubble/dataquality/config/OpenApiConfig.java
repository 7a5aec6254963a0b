package com.raltafen.hubble.dataquality.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 开放接口配置: open-api.apis, a comma-separated list of Ant path patterns that skip the super
 * tenant check in UserSuperTenantFilter. Unset, the list is empty.
 */
@Component
@ConfigurationProperties(prefix = "open-api")
public class OpenApiConfig {

    private List<String> apis = new ArrayList<>();

    public List<String> getApis() {
        return apis;
    }

    public void setApis(List<String> apis) {
        this.apis = apis;
    }
}
