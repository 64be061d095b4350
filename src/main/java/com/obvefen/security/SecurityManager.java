/*
 * Entry point that supplies the SubjectInfoProvider used for subject and role lookups.
 */
package com.obvefen.security;

public interface SecurityManager {

    SubjectInfoProvider getSubjectInfoProvider();
}
