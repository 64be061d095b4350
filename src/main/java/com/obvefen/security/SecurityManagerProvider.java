/*
 * Pluggable factory: once canProvide accepts a name, get builds a SecurityManager from the global
 * settings and a tenant.
 */
package com.obvefen.security;

import com.gauss.forms.user.Tenant;

import java.util.Map;

public interface SecurityManagerProvider {

    String getName();

    boolean canProvide(String name);

    SecurityManager get(String name, Map<String, String> globals, Tenant tenant);
}
