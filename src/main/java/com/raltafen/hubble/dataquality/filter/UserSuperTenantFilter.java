/*
 * Checks every request against a tenant rule when the super.tenant.check property is true, and
 * forwards everything unchecked when it is false. Paths that match an open-API pattern always
 * pass, and so do requests that ZoneTenant confirms as coming from the super tenant. For any other
 * caller, a path that matches a dataset-zone pattern passes only when the Zone-Id header equals
 * the data zone id of the dataset named by the dataSetId parameter. Every other path is refused
 * with a 403 JSON body, and the chain is not called. init must run before doFilter, because it
 * creates the path matcher.
 */
package com.raltafen.hubble.dataquality.filter;

import com.raltafen.hubble.common.dao.jpa.DictDataSetRepository;
import com.raltafen.hubble.common.po.jpa.DictDataSetPO;
import com.raltafen.hubble.dataquality.config.DatasetAndZoneValidateApisConfig;
import com.raltafen.hubble.dataquality.config.OpenApiConfig;
import com.chinacloud.zone.client.service.ZoneTenant;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

@Component
public class UserSuperTenantFilter implements Filter {

    private static Logger log = LoggerFactory.getLogger(UserSuperTenantFilter.class);

    /**
     * When false, doFilter does no lookups and passes each request on.
     */
    @Value("${super.tenant.check}")
    private boolean superTenantCheck;
    @Value("${super.tenant}")
    private String superTenant;
    @Autowired
    private ZoneTenant zoneTenant;
    /**
     * The filter configuration object we are associated with.
     */
    protected FilterConfig config;

    /**
     * Set in init and shared by all requests; AntPathMatcher keeps no per-request state.
     */
    private PathMatcher matcher;

    @Autowired
    private OpenApiConfig openApiConfig;

    @Autowired
    private DictDataSetRepository dictDataSetRepository;

    @Autowired
    DatasetAndZoneValidateApisConfig datasetAndZoneValidateApisConfig;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.config = filterConfig;
        matcher = new AntPathMatcher();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        HttpServletRequest httpServletRequest = (HttpServletRequest) request;

        String uri = httpServletRequest.getRequestURI();

        if(superTenantCheck){

            //开放接口过滤
            for (String api : openApiConfig.getApis()) {
                if (matcher.match(api, uri)) {
                    chain.doFilter(request, response);
                    return;
                }
            }

            boolean isSuperTenant = zoneTenant.superTenantValidated(httpServletRequest,superTenant);

            //非超级租户请求
            if(!isSuperTenant){

                //普通租户按数据集所属分区校验
                for (String api : datasetAndZoneValidateApisConfig.getApis()) {
                    if (matcher.match(api, uri)) {
                        try {
                            // A missing or non-numeric dataSetId makes parseLong throw. That
                            // error, and any null dataset or job dereferenced below, falls into
                            // the catch and gives 403.
                            long dataSetId = Long.parseLong(request.getParameter("dataSetId"));
                            DictDataSetPO dataset = dictDataSetRepository.findOne(dataSetId);
                            String zoneId = httpServletRequest.getHeader("Zone-Id");
                            // The ids are compared as strings, so a data zone id of 7 matches only
                            // the header text '7', not '07' or ' 7'.
                            if (zoneId == null || !zoneId.equals(dataset.getWhEtlJobPO().getDataZoneId() + "")) {
                                System.out.println("普通租户认证失败分区(" + zoneId + ")与资源dataset(" + dataset + ")不匹配, 请求的IP为: " + httpServletRequest.getRemoteHost() + " 请求的url为:" + httpServletRequest.getRequestURI());
                                responseAuthFailure((HttpServletResponse) response, 403, "FuncAndResUnMatched", "the zoneId of dataSetId not match with zoneId of header ");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("普通租户认证失败分区与资源不匹配, 请求的IP为: " + httpServletRequest.getRemoteHost() + " 请求的url为:" + httpServletRequest.getRequestURI());
                            responseAuthFailure((HttpServletResponse) response, 403, "FuncAndResUnMatched", "the zoneId of dataSetId unmatch with zoneId of header ");
                            return;
                        }
                        // Only the first matching zone pattern is checked; once it passes, the
                        // request goes on and the loop ends.
                        chain.doFilter(request, response);
                        return;
                    }
                }
                // No zone pattern matched this URI, so a caller who is not the super tenant is
                // refused.
                System.out.println("超级租户认证失败, 请求的IP为: " + httpServletRequest.getRemoteHost() + " 请求的url为:" + httpServletRequest.getRequestURI());
                responseAuthFailure((HttpServletResponse) response, 403, "SuperTeantUnMatched", "this user is not a super tenant ");
                return;
            }
        }
        // Reached when checking is off or the caller is the super tenant.
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }

    /**
     * Writes a JSON object that holds only errorCode and userMessage; the status goes in the HTTP
     * status line. The content type is set before getWriter so that the writer encodes the message
     * as UTF-8.
     */
    private void responseAuthFailure(HttpServletResponse response, Integer status, String code, String message) throws IOException, JsonProcessingException {
        response.setStatus(status);
        response.setContentType("application/json;charset=utf-8");
        Writer writer = response.getWriter();
        Map<String, Object> respMap = new HashMap<>();
        respMap.put("errorCode", code);
        respMap.put("userMessage", message);
        ObjectMapper om = new ObjectMapper();
        writer.write(om.writeValueAsString(respMap));
        writer.flush();
    }
}
