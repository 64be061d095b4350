/*
 * Command-line harness for a security manager provider. It loads a properties file into a map of
 * global settings and binds an H2 data source into an in-memory JNDI context. It then picks a
 * SecurityManagerProvider through ServiceLoader and prints each SubjectInfoProvider lookup for the
 * given tenant, user and roles. load has to run before the provider is built, because only then is
 * the configured data source name bound. The JUnit test reuses load and find.
 */
package com.obvefen.security.db;

import com.gauss.forms.user.Tenant;
import com.obvefen.security.SecurityManagerProvider;
import com.obvefen.security.SubjectInfo;
import com.obvefen.security.SubjectInfoProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class Example {

    public static void main(String[] args) throws Exception {
        // Five arguments are required; the sixth, the filter, is optional and is null when
        // omitted.
        if (args.length < 5) {
            System.out.println("Usage: Example <config.properties> <securityManagerName> <tenant> <userId> <role[,role...]> [filter]");
            return;
        }
        Map<String, String> globals = load(args[0]);
        SecurityManagerProvider provider = find(args[1]);
        if (provider == null) {
            System.out.println("No security manager provider can provide " + args[1]);
            return;
        }
        String tenant = args[2];
        String userId = args[3];
        // The roles argument is split on commas, so "MANAGER,ADMIN" gives [MANAGER, ADMIN];
        // getUserIdsForRole below uses only the first of them.
        List<String> roles = Arrays.asList(args[4].split(","));
        String filter = args.length > 5 ? args[5] : null;

        // The provider is asked for the same name that find matched, with an empty Tenant.
        SubjectInfoProvider infos = provider.get(args[1], globals, new Tenant()).getSubjectInfoProvider();
        System.out.println("subject info of " + userId + ": " + describe(infos.getSubjectInfo(tenant, userId)));
        System.out.println("roles of " + userId + ": " + infos.getRolesForUser(tenant, userId));
        System.out.println("all roles: " + infos.getAllRoles(tenant, filter));
        // The cast works only when the provider returns a JDBCSubjectInfoProvider; any other type
        // throws ClassCastException here.
        System.out.println("all user ids: " + ((JDBCSubjectInfoProvider) infos).getAllUserIds(tenant, filter));
        System.out.println("user ids in " + roles.get(0) + ": " + infos.getUserIdsForRole(tenant, roles.get(0), filter));
        System.out.println("subject infos for " + roles + ":");
        for (SubjectInfo si : infos.getSubjectInfosForRoles(tenant, roles)) {
            System.out.println("  " + describe(si));
        }
    }

    static Map<String, String> load(String file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        Map<String, String> globals = new HashMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            globals.put(key, properties.getProperty(key));
        }
        // The H2 data source takes its JDBC URL from the "url" setting.
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(globals.get("url"));
        // This clears any bindings from an earlier call and activates the context as the default
        // for new InitialContexts, so each load starts from an empty naming context.
        SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // Without a data source name in the settings, nothing is bound and the data source just
        // built goes unused.
        if (globals.containsKey(JDBCSubjectInfoProviderConfig.JDBC_DATASOURCE)) {
            builder.bind(globals.get(JDBCSubjectInfoProviderConfig.JDBC_DATASOURCE), dataSource);
        }
        return globals;
    }

    static SecurityManagerProvider find(String name) {
        // Returns the first provider, in ServiceLoader discovery order, whose canProvide accepts
        // the name, or null when none does.
        for (SecurityManagerProvider provider : ServiceLoader.load(SecurityManagerProvider.class)) {
            if (provider.canProvide(name)) {
                return provider;
            }
        }
        return null;
    }

    private static String describe(SubjectInfo si) {
        // A missing subject prints as "none" rather than failing.
        if (si == null) {
            return "none";
        }
        return si.getId() + " " + si.getFirstName() + " " + si.getLastName() + " <" + si.getEmail() + ">"
                + " reportsTo=" + si.getReportsTo() + " taskNotification=" + si.getTaskNotification();
    }
}
