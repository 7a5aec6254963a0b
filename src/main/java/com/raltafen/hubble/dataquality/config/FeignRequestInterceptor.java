/*
 * Adds a Service-Name header with the value HUBBLE-DQ to each outgoing Feign request. Spring
 * registers it as a bean, which puts it in the Feign interceptor chain.
 */
package com.raltafen.hubble.dataquality.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignRequestInterceptor implements RequestInterceptor {

    private final static String appName = "HUBBLE-DQ";
    @Override
    public void apply(RequestTemplate requestTemplate) {
        //设置当前服务名
        requestTemplate.header("Service-Name",appName);
    }
}
