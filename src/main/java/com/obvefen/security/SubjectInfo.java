/*
 * Read-only view of one subject in a tenant: identity, name, email, manager, notification choice
 * and signature.
 */
package com.obvefen.security;

public interface SubjectInfo {

    String getTenantId();

    String getId();

    String getEmail();

    String getFirstName();

    String getLastName();

    String getReportsTo();

    TaskNotification getTaskNotification();

    byte[] getSignature();

    String getSignatureContentType();
}
