/*
 * Builds the HDFS and YARN helper objects as Spring beans from connection properties. hdfsProxy
 * makes an HDFS file system proxy only when spark.master is "yarn". yarnRestfulTool is built from
 * the resource manager IP and port whatever the master is.
 */
package com.raltafen.hubble.dataquality.config;

import com.chinacloud.hubble.commoms.utils.hdfs.HdfsFileSystemProxy;
import com.chinacloud.hubble.commoms.utils.yarn.YarnRestfulTool;

import java.io.IOException;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class UtilBeanFactory {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Value("${hdfs.url}")
    private String hdfsUri;

    @Value("${hdfs.username}")
    private String hdfsUserName;

    @Value("${spark.master}")
    private String sparkMaster;

    @Value("${yarn.rm.ip}")
    private String yarnRMIp;

    @Value("${yarn.rm.port}")
    private Integer yarnRMPort;

    /**
     * For any master other than "yarn", such as "local[2]", this bean is null, so code injecting
     * it must handle null.
     */
    @Bean
    public HdfsFileSystemProxy hdfsProxy() throws IOException {

        try {
            if(!"yarn".equalsIgnoreCase(sparkMaster)){
                return null;
            }
            Configuration conf = new Configuration();
            // Limits connection retries on timeouts to 3 so an unreachable HDFS fails sooner.
            conf.setInt("ipc.client.connect.max.retries.on.timeouts", 3);
            return  new HdfsFileSystemProxy(
                    URI.create(hdfsUri), conf, hdfsUserName);
        }catch (Exception e){
            // Logs the error, then rethrows it, so the failure still aborts bean creation.
            logger.error("初始化hdfs fileSystem出错",e);

            throw e;
        }
    }

    @Bean
    public YarnRestfulTool yarnRestfulTool(){
        return new YarnRestfulTool(yarnRMIp,yarnRMPort);
    }




}
