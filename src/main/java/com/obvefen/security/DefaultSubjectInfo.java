/*
 * Mutable implementation of SubjectInfo. The tenant and subject id are fixed when the object is
 * built. Every other attribute stays null until its setter runs, so a caller fills in only what it
 * knows. Each getter returns the stored reference as is: getSignature hands back the same array
 * that setSignature stored, so changes to that array show through.
 */
package com.obvefen.security;

public class DefaultSubjectInfo implements SubjectInfo {

    private final String tenantId;
    private final String id;
    private String email;
    private String firstName;
    private String lastName;
    private String reportsTo;
    /**
     * Null until it is set, which is not the same as TaskNotification.NONE.
     */
    private TaskNotification taskNotification;
    /**
     * Raw bytes whose format is given by signatureContentType; the class does not keep the two
     * consistent, so callers should set both together.
     */
    private byte[] signature;
    private String signatureContentType;

    public DefaultSubjectInfo(String tenantId, String id) {
        this.tenantId = tenantId;
        this.id = id;
    }

    @Override
    public String getTenantId() {
        return tenantId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getReportsTo() {
        return reportsTo;
    }

    public void setReportsTo(String reportsTo) {
        this.reportsTo = reportsTo;
    }

    @Override
    public TaskNotification getTaskNotification() {
        return taskNotification;
    }

    public void setTaskNotification(TaskNotification taskNotification) {
        this.taskNotification = taskNotification;
    }

    @Override
    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    @Override
    public String getSignatureContentType() {
        return signatureContentType;
    }

    public void setSignatureContentType(String signatureContentType) {
        this.signatureContentType = signatureContentType;
    }
}
