package com.raltafen.hubble.dataquality;

import com.raltafen.hubble.dataquality.filter.UserSuperTenantFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * dataquality-boot
 */
@EnableEurekaClient
@EnableDiscoveryClient
@SpringBootApplication
@EnableAutoConfiguration
@EnableScheduling
@EnableFeignClients(basePackages = {"cetc.chinacloud.co","com.raltafen.hubble","com.chinacloud"})//开启feign客户端
@ComponentScan(basePackages={"com.chinacloud","cetc.chinacloud.co.fast","com.raltafen"})

public class DataQuality {

    // The explicit @ComponentScan replaces the default scan of this class's package; com.raltafen
    // still covers com.raltafen.hubble.dataquality.
    public static void main(String[] args) {
        SpringApplication.run(DataQuality.class, args);
    }

    @Autowired
    private UserSuperTenantFilter userSuperTenantFilter;

    // Registers the injected UserSuperTenantFilter on every path, so each request reaching this
    // service passes through it.
    @Bean
    public FilterRegistrationBean setFilter() {
        FilterRegistrationBean filterBean = new FilterRegistrationBean();
        // 添加过滤器
        filterBean.setFilter(userSuperTenantFilter);
        // 设置过滤器名称 必须要有
        filterBean.setName("userSuperTenantFilter");
        // 添加过滤规则
        filterBean.addUrlPatterns("/*");
        return filterBean;
    }

}
