/*
 * Reads the JDBC subject provider's settings from the configuration map: the JNDI name of the data
 * source and one SQL statement per lookup the provider runs. Each getter goes through the
 * inherited getString with null as default, so an absent key yields null. The provider throws at
 * construction when the data source name is null.
 */
package com.obvefen.security.db;

import com.obvefen.security.csm.ContainerSubjectInfoProviderConfig;

import java.util.Map;

public class JDBCSubjectInfoProviderConfig extends ContainerSubjectInfoProviderConfig {

    public static final String JDBC_DATASOURCE = "obvefen.security.container.datasource"; //JNDI Name for container provided DS

    /**
     * Each statement may use the provider's named parameters, e.g. :tenantId, :userId, :role,
     * :filter and :roles, and the provider maps the columns it returns.
     */
    public static final String QUERY_SUBJECT_INFO = "obvefen.security.container.findSubjectinfo";
    public static final String QUERY_ALL_ROLES = "obvefen.security.container.queryAllroles";
    public static final String QUERY_ALL_SUBJECT_IDS = "obvefen.security.container.queryAllUserIds";
    public static final String QUERY_ROLES_FOR_USER = "obvefen.security.container.queryRolesForUser";
    /**
     * Unlike the other keys these two are private, so outside code reaches them only through the
     * getters.
     */
    private static final String QUERY_USERS_FOR_ROLE = "obvefen.security.container.queryUserIdsForRole";
    private static final String QUERY_SUBJECTINFO_FOR_ROLES = "obvefen.security.container.querySubjectInfoForRoles";


    public JDBCSubjectInfoProviderConfig(Map<String, String> config) {
        super(config);
    }

    public String getDataSourceName() {
        return getString(JDBC_DATASOURCE, null);
    }

    public String getSubjectInfoQuery() {
        return getString(QUERY_SUBJECT_INFO, null);
    }

    public String getAllRolesQuery() {
        return getString(QUERY_ALL_ROLES, null);
    }

    public String getAllUserIdsQuery() {
        return getString(QUERY_ALL_SUBJECT_IDS, null);
    }

    public String getRolesForUserQuery() {
        return getString(QUERY_ROLES_FOR_USER, null);
    }

    public String getUserIdsForRoleQuery() {
        return getString(QUERY_USERS_FOR_ROLE, null);
    }

    public String getSubjectInfosForRolesQuery() {
        return getString(QUERY_SUBJECTINFO_FOR_ROLES, null);
    }
}
