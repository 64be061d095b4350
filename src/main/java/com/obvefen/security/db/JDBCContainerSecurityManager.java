/*
 * Builds a container security manager whose subject data comes from JDBC queries named in the
 * given settings map.
 */
package com.obvefen.security.db;

import com.obvefen.security.SubjectInfoProvider;
import com.obvefen.security.csm.ContainerSecurityManager;

import java.util.Map;

public class JDBCContainerSecurityManager extends ContainerSecurityManager {

    /**
     * Static because it runs inside the super(...) argument, before the instance exists.
     */
    protected static SubjectInfoProvider getInfoProvider(Map<String, String> config) {
        JDBCSubjectInfoProviderConfig jdbcConfig = new JDBCSubjectInfoProviderConfig(config);
        return new JDBCSubjectInfoProvider(jdbcConfig);
    }

    public JDBCContainerSecurityManager(Map<String, String> config) {
        super(getInfoProvider(config));
    }
}
