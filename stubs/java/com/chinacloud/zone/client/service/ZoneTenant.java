/*
 * Stand-in for the platform library class com.chinacloud.zone.client.service.ZoneTenant,
 * written for this service from its callers, with only the members the service calls.
 */
package com.chinacloud.zone.client.service;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * Plain stand-in for the platform's sign-in check.
 */
@Component
public class ZoneTenant {

    public static final String TENANT_HEADER = "Tenant-Id";

    /**
     * True when the request's Tenant-Id header equals the given super tenant.
     */
    public boolean superTenantValidated(HttpServletRequest request, String superTenant) {
        if (request == null || superTenant == null) {
            return false;
        }
        return superTenant.equals(request.getHeader(TENANT_HEADER));
    }
}
