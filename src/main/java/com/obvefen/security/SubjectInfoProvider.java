/*
 * Tenant-scoped lookups: one subject, role names, a user's roles, the user ids in a role, and the
 * subjects for a list of roles.
 */
package com.obvefen.security;

import java.util.List;

public interface SubjectInfoProvider {

    SubjectInfo getSubjectInfo(String tenantId, String subjectId);

    List<String> getAllRoles(String tenant, String filter);

    List<String> getRolesForUser(String tenant, String userId);

    List<String> getUserIdsForRole(String tenant, String role, String filter);

    List<SubjectInfo> getSubjectInfosForRoles(String tenant, List<String> roles);
}
