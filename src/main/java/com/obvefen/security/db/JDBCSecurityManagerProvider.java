/*
 * Registers the JDBC-backed container security manager under the name DBContainer and builds one
 * on request.
 */
package com.obvefen.security.db;

import com.obvefen.security.SecurityManagerProvider;
import com.gauss.forms.user.Tenant;

import java.util.Map;

public class JDBCSecurityManagerProvider implements SecurityManagerProvider {

    public static final String NAME = "DBContainer";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canProvide(String name) {
        // Accepts either the short name or the manager's fully qualified class name.
        return NAME.equals(name) || JDBCContainerSecurityManager.class.getName().equals(name);
    }

    @Override
    public com.obvefen.security.SecurityManager get(String name, Map<String, String> globals, Tenant tenant) {
        // Name and tenant are ignored; each call builds a new manager from globals, which repeats
        // the JNDI data source lookup.
        return new JDBCContainerSecurityManager(globals);
    }
}
