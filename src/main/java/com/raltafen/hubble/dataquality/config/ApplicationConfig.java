package com.raltafen.hubble.dataquality.config;

import cetc.chinacloud.co.onex.common.mapper.ModelMapper;

import javax.persistence.EntityManagerFactory;

import org.quartz.spi.TriggerFiredBundle;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Wires what the application class leaves out: the repositories and entities that sit outside
 * its package, JPA's transaction manager, the platform's model mapper, the Quartz scheduler whose jobs get autowired, and the
 * exchange that the merges are sent to.
 */
@Configuration
@EnableJpaRepositories(basePackages = "com.raltafen.hubble.common.dao.jpa")
@EntityScan(basePackages = "com.raltafen.hubble.common.po.jpa")
public class ApplicationConfig {

    /**
     * Binds transactions to the one EntityManagerFactory, so each transactional method uses a
     * single JPA entity manager and the repositories enabled above join that transaction.
     */
    @Bean
    public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }

    @Bean
    public SchedulerFactoryBean schedulerFactoryBean(final ApplicationContext context) {
        SchedulerFactoryBean factory = new SchedulerFactoryBean();
        // Quartz instantiates job classes on its own, so without this hook the Spring dependencies
        // declared in those jobs would be left null.
        factory.setJobFactory(new SpringBeanJobFactory() {
            @Override
            protected Object createJobInstance(TriggerFiredBundle bundle) throws Exception {
                // The superclass creates the job and copies matching JobDataMap entries onto its
                // properties before autowiring runs.
                Object job = super.createJobInstance(bundle);
                // With AUTOWIRE_NO, only annotation-driven injection runs, not by-name or by-type
                // wiring. With the check set to false, properties that are not satisfied are not
                // reported.
                context.getAutowireCapableBeanFactory().autowireBeanProperties(job, AutowireCapableBeanFactory.AUTOWIRE_NO, false);
                return job;
            }
        });
        return factory;
    }

    @Bean
    public ModelMapper modelMapper() {
        // The context holds one shared ModelMapper, and classes that need it get that single
        // instance injected.
        return new ModelMapper();
    }

    @Bean
    public DirectExchange dataqualityExchange() {
        // A direct exchange delivers a message only to queues whose binding key equals its routing
        // key exactly.
        return new DirectExchange("dataqualityExchange");
    }
}
