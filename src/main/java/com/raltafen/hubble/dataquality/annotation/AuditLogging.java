package com.raltafen.hubble.dataquality.annotation;

import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 审计日志自定义注解
 */
@Target(ElementType.METHOD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AuditLogging {

    /**
     * 日志对象域
     * @return DomainEnum 枚举类型
     */
    DomainEnum domainEnum();

    /**
     * 日志操作类型
     * @return  OperationEnum 枚举类型
     */
    OperationEnum operationEnum();

    /**
     * 日志记录的资源id所在的方法传参
     * @return 资源id所在的参数名称
     */
    String resourceId() default "id";

    /**
     * 日志记录的资源名称（原名称、新名称）
     * @return 越复杂的对象资源名称 ，建议从DTO中获取 T.getResourceName()
     */
    String resourceName() default "";

    /**
     * 资源id再参数列表中是第几个参数
     * @return 资源id再参数列表中是第几个参数
     */
    int resourceIdParamIndex() default 0;


    /**
     * 相关的资源的ID和name信息 ，json格式字符串，spel动态表达式
     * @return 相关的资源的ID和name信息,例如：任务组删除任务 {"tasks":["#{@taskService.findResourceNameById(#id)}"]}
     */
    String properties() default "";

}
