/*
 * JUnit tests of the JDBC provider against the data configured in users.properties, with tenant
 * "acme" as the fixture. Before each test the settings are reloaded and the provider and infos
 * rebuilt, so a test that changes globals or replaces infos does not affect the others. The tests
 * cover finding the provider, subject attributes, role and user listings with and without a
 * filter, and failures when the data source cannot be set up.
 */
package com.obvefen.security.db;

import com.gauss.forms.user.Tenant;
import com.obvefen.security.SecurityManagerProvider;
import com.obvefen.security.SubjectInfo;
import com.obvefen.security.TaskNotification;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JDBCSecurityManagerProviderTest {

    private Map<String, String> globals;
    private SecurityManagerProvider provider;
    private JDBCSubjectInfoProvider infos;

    @Before
    public void setUp() throws Exception {
        // Each load clears and refills the naming context, so every test sees only the data source
        // binding from this file.
        globals = Example.load("src/test/resources/users.properties");
        provider = Example.find(JDBCSecurityManagerProvider.NAME);
        infos = (JDBCSubjectInfoProvider) provider.get(JDBCSecurityManagerProvider.NAME, globals, new Tenant()).getSubjectInfoProvider();
    }

    @Test
    public void findsProviderByName() {
        assertTrue(provider instanceof JDBCSecurityManagerProvider);
        // The provider must also answer to the fully qualified class name of
        // JDBCContainerSecurityManager, and an unknown name must give null.
        assertTrue(Example.find(JDBCContainerSecurityManager.class.getName()) instanceof JDBCSecurityManagerProvider);
        assertNull(Example.find("LDAP"));
    }

    @Test
    public void subjectInfo() {
        SubjectInfo bob = infos.getSubjectInfo("acme", "bob");
        assertEquals("bob@acme.example", bob.getEmail());
        assertEquals("Bob Baker", bob.getFirstName() + " " + bob.getLastName());
        assertEquals("alice", bob.getReportsTo());
        assertEquals(TaskNotification.EMAIL, bob.getTaskNotification());
        assertNull(infos.getSubjectInfo("acme", "nobody"));
        // Both an id with no user and "dave" must yield null, not a SubjectInfo with empty fields.
        assertNull(infos.getSubjectInfo("acme", "dave"));

        // Replaces the subject query with one that uses named parameters and rebuilds the
        // provider; reportsTo must still come back as alice.
        globals.put(JDBCSubjectInfoProviderConfig.QUERY_SUBJECT_INFO, "SELECT * FROM users WHERE tenant = :tenantId AND userId = :userId");
        infos = (JDBCSubjectInfoProvider) provider.get(JDBCSecurityManagerProvider.NAME, globals, new Tenant()).getSubjectInfoProvider();
        assertEquals("alice", infos.getSubjectInfo("acme", "bob").getReportsTo());
    }

    @Test
    public void rolesOfUserAndUsersOfRole() {
        // The expected lists fix the order of the results as well as their contents.
        assertEquals(Arrays.asList("EMPLOYEE", "MANAGER"), infos.getRolesForUser("acme", "alice"));
        assertEquals(Arrays.asList("alice", "bob"), infos.getUserIdsForRole("acme", "EMPLOYEE", null));
        // Filter "b" narrows EMPLOYEE's two users to bob alone.
        assertEquals(Arrays.asList("bob"), infos.getUserIdsForRole("acme", "EMPLOYEE", "b"));
    }

    @Test
    public void allRolesAndUserIds() {
        assertEquals(Arrays.asList("ADMIN", "EMPLOYEE", "MANAGER"), infos.getAllRoles("acme", null));
        // The lowercase filter "ma" must still match MANAGER, and it must exclude ADMIN and
        // EMPLOYEE.
        assertEquals(Arrays.asList("MANAGER"), infos.getAllRoles("acme", "ma"));
        assertEquals(Arrays.asList("alice", "bob", "carol"), infos.getAllUserIds("acme", null));
        assertEquals(Arrays.asList("carol"), infos.getAllUserIds("acme", "c"));
    }

    @Test
    public void subjectInfosForRoles() {
        // Roles are passed as MANAGER, ADMIN; the result must list alice first and then Carol, one
        // subject for each.
        List<SubjectInfo> subjects = infos.getSubjectInfosForRoles("acme", Arrays.asList("MANAGER", "ADMIN"));
        assertEquals(2, subjects.size());
        assertEquals("alice@acme.example", subjects.get(0).getEmail());
        assertEquals("Carol", subjects.get(1).getFirstName());
    }

    @Test(expected = IllegalStateException.class)
    public void noDataSourceName() {
        // With no data source name configured, get must throw IllegalStateException.
        globals.remove(JDBCSubjectInfoProviderConfig.JDBC_DATASOURCE);
        provider.get(JDBCSecurityManagerProvider.NAME, globals, new Tenant());
    }

    @Test(expected = RuntimeException.class)
    public void dataSourceNotInJndi() {
        // A name that is not bound in the naming context must make get fail with some
        // RuntimeException.
        globals.put(JDBCSubjectInfoProviderConfig.JDBC_DATASOURCE, "java:comp/env/jdbc/missing");
        provider.get(JDBCSecurityManagerProvider.NAME, globals, new Tenant());
    }
}
