/*
 * Answers subject, role and user-id lookups for a tenant by running SQL statements taken from
 * configuration against a data source found through JNDI. The constructor resolves the data source
 * once and wraps it in a NamedParameterJdbcTemplate that every query method shares. Each method
 * returns null or an empty list for a null tenant or key, then binds named parameters and maps
 * rows. Single-column results prefer a column named role or userId and fall back to the first
 * column. Subject rows go through the shared getSubjectInfo helper, which reads optional columns
 * only when the result set metadata shows them.
 */
package com.obvefen.security.db;

import com.obvefen.security.DefaultSubjectInfo;
import com.obvefen.security.SubjectInfo;
import com.obvefen.security.SubjectInfoProvider;
import com.obvefen.security.TaskNotification;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class JDBCSubjectInfoProvider implements SubjectInfoProvider {



    /**
     * Named parameters the configured SQL may reference, e.g. :tenantId or :filter.
     */
    public static final String PARAM_TENANT_ID = "tenantId";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_ROLE = "role";
    public static final String PARAM_FILTER = "filter";
    public static final String PARAM_ROLES = "roles";

    /**
     * Column names read from subject rows; the optional ones are matched case-insensitively
     * against column names and labels before reading.
     */
    public static final String INFO_ID = "userId";
    public static final String INFO_EMAIL = "email";
    public static final String INFO_FIRSTNAME = "firstName";
    public static final String INFO_LASTNAME = "lastName";
    public static final String INFO_SIGNATURE = "signature";
    public static final String INFO_SIGNATURE_TYPE = "signatureType";
    public static final String INFO_TASK_NOTIFICATION = "taskNotification";
    public static final String INFO_REPORTS_TO = "reportsTo";
    public static final String INFO_MAX_ATTACHMENT_SIZE = "maxAttachmentSize";

    private NamedParameterJdbcTemplate jdbcTemplate;
    private JDBCSubjectInfoProviderConfig config;
    private DataSource dataSource;

    private DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Throws when the data source name is missing, the lookup fails or the lookup returns null, so
     * a constructed provider always holds a template.
     */
    public JDBCSubjectInfoProvider(JDBCSubjectInfoProviderConfig config) {
        this.config = config;
        String ds = config.getDataSourceName();
        if (ds == null) {
            throw new IllegalStateException("No data source specified");
        }

        try {
            // The result is cast, so an object that is not a DataSource gives ClassCastException.
            dataSource = (DataSource) new InitialContext().lookup(ds);
            if (dataSource == null) {
                throw new RuntimeException("Could not find data source " + config.getDataSourceName());
            }

            jdbcTemplate = new NamedParameterJdbcTemplate(getDataSource());
        } catch (NamingException e) {
            // NamingException is wrapped so the constructor throws only unchecked exceptions.
            throw new RuntimeException("Could not get data source " + config.getDataSourceName(), e);
        }
    }

    /**
     * Every matching row is mapped and id-checked, but only the first is returned.
     */
    @Override
    public SubjectInfo getSubjectInfo(final String tenantId, final String subjectId) {
        if (tenantId == null) return null;
        if (subjectId == null) return null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenantId);
        params.put(PARAM_USER_ID, subjectId);

        List<SubjectInfo> infos = jdbcTemplate.query(config.getSubjectInfoQuery(), params, new RowMapper<SubjectInfo>() {
            @Override
            public SubjectInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The subject id comes from the request, not from the row.
                DefaultSubjectInfo si = new DefaultSubjectInfo(tenantId, subjectId);
                // checkId throws if the built info's id differs from the requested one.
                return checkId(getSubjectInfo(rs, si), subjectId);
            }
        });

        // No row means an unknown subject, reported as null rather than an exception.
        if (infos == null || infos.size() == 0) {
            return null;
        }
        return infos.get(0);
    }

    /**
     * The filter is upper-cased and given a trailing % for a prefix match, e.g. "adm" binds "ADM%"
     * and a null filter binds "%".
     */
    @Override
    public List<String> getAllRoles(final String tenant, String filter) {
        if (tenant == null) return Collections.emptyList();
        if (filter == null) {
            filter = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenant);
        params.put(PARAM_FILTER, filter.toUpperCase() + '%');

        return jdbcTemplate.query(config.getAllRolesQuery(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Prefers a role column by name or label in any case; an absent column or SQL NULL
                // in it falls back to column 1, so queries may leave it unaliased.
                String value = getColumn(rs, "role");
                if (value == null) {
                    value = rs.getString(1);
                }
                return value;
            }
        });
    }

    /**
     * Same flow as getAllRoles but runs the all-user-ids query and prefers a userId column.
     */
    public List<String> getAllUserIds(final String tenant, String filter) {
        if (tenant == null) return Collections.emptyList();
        if (filter == null) {
            filter = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenant);
        params.put(PARAM_FILTER, filter.toUpperCase() + '%');

        return jdbcTemplate.query(config.getAllUserIdsQuery(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                String value = getColumn(rs, "userId");
                if (value == null) {
                    value = rs.getString(1);
                }
                return value;
            }
        });
    }

    /**
     * No filter here; only tenantId and userId are bound.
     */
    @Override
    public List<String> getRolesForUser(final String tenant, final String userId) {
        if (tenant == null) return Collections.emptyList();
        if (userId == null) return Collections.emptyList();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenant);
        params.put(PARAM_USER_ID, userId);
        
        return jdbcTemplate.query(config.getRolesForUserQuery(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                String value = getColumn(rs, "role");
                if (value == null) {
                    value = rs.getString(1);
                }
                return value;
            }
        });
    }

    /**
     * Binds tenantId, role and the prefix filter; e.g. filter "j" binds "J%", a null filter binds
     * "%".
     */
    @Override
    public List<String> getUserIdsForRole(final String tenant, final String role, String filter) {
        if (tenant == null) return Collections.emptyList();
        if (role == null) return Collections.emptyList();
        if (filter == null) {
            filter = "";
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenant);
        params.put(PARAM_ROLE, role);
        params.put(PARAM_FILTER, filter.toUpperCase() + '%');

        return jdbcTemplate.query(config.getUserIdsForRoleQuery(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                String value = getColumn(rs, "userId");
                if (value == null) {
                    value = rs.getString(1);
                }
                return value;
            }
        });
    }

    /**
     * roles is bound as a list, which NamedParameterJdbcTemplate expands into one placeholder per
     * element for a clause such as IN (:roles).
     */
    @Override
    public List<SubjectInfo> getSubjectInfosForRoles(final String tenant, final List<String> roles) {
        if (tenant == null) return Collections.emptyList();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TENANT_ID, tenant);
        params.put(PARAM_ROLES, roles);

        return jdbcTemplate.query(config.getSubjectInfosForRolesQuery(), params, new RowMapper<SubjectInfo>() {

            @Override
            public SubjectInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Here the id is read from a userId column and no id check is done; an absent
                // userId column makes getString throw SQLException.
                String subjectId = rs.getString("userId");
                DefaultSubjectInfo si = new DefaultSubjectInfo(tenant, subjectId);
                return getSubjectInfo(rs, si);
            }
        });
    }

    /**
     * Email, first and last name are read without a column check, so the query must return them or
     * getString throws; reportsTo, task notification and signature are optional.
     */
    protected static DefaultSubjectInfo getSubjectInfo(ResultSet rs, DefaultSubjectInfo si) throws SQLException {
           si.setEmail(rs.getString(INFO_EMAIL));
           si.setFirstName(rs.getString(INFO_FIRSTNAME));
           si.setLastName(rs.getString(INFO_LASTNAME));
           if (hasColumn(rs, INFO_REPORTS_TO)) {
               si.setReportsTo(rs.getString(INFO_REPORTS_TO));
           }

           if (hasColumn(rs, INFO_TASK_NOTIFICATION)) {
               String tn = rs.getString(INFO_TASK_NOTIFICATION);
               // A null result from TaskNotification.from leaves si's existing value in place.
               TaskNotification n = TaskNotification.from(tn, null);
               if (n != null) {
                   si.setTaskNotification(n);
               }
           }

           // The signature is set only when both the bytes and the content-type columns exist.
           if (hasColumn(rs, INFO_SIGNATURE) && hasColumn(rs, INFO_SIGNATURE_TYPE)) {
               si.setSignature(rs.getBytes(INFO_SIGNATURE));
               si.setSignatureContentType(rs.getString(INFO_SIGNATURE_TYPE));
           }

           return si;
       }

    /**
     * Walks columns 1 to the column count, matching name or label ignoring case; a null name gives
     * false, and any SQLException is swallowed as false.
     */
    private static boolean hasColumn(ResultSet rs, String name) {
        try {
            ResultSetMetaData md = rs.getMetaData();

            for (int i=1; i<=md.getColumnCount(); i++) {
                if (name != null && (name.equalsIgnoreCase(md.getColumnName(i)) || name.equalsIgnoreCase(md.getColumnLabel(i)))) {
                    return true;
                }
            }
            return false;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns null both when the column is absent and when its value is SQL NULL.
     */
    private static String getColumn(ResultSet rs, String name) throws SQLException {
        if (hasColumn(rs, name)) {
            return rs.getString(name);
        }
        return null;
     }

    /**
     * Null passes through; a null id is accepted, and only a non-null id differing from the
     * requested one throws IllegalStateException.
     */
    private static DefaultSubjectInfo checkId(DefaultSubjectInfo subjectInfo, String subjectId) {
        if (subjectInfo == null) return null;

        if (subjectInfo != null && subjectInfo.getId() != null && !subjectInfo.getId().equals(subjectId)) {
            throw new IllegalStateException("Subject id doesnt match requested id");
        }
        return subjectInfo;
    }
}
