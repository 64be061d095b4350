/*
 * SecurityManager that only returns the SubjectInfoProvider passed to its constructor; it keeps no
 * other state and does no lookups itself.
 */
package com.obvefen.security.csm;

import com.obvefen.security.SecurityManager;
import com.obvefen.security.SubjectInfoProvider;

public class ContainerSecurityManager implements SecurityManager {

    private final SubjectInfoProvider subjectInfoProvider;

    public ContainerSecurityManager(SubjectInfoProvider subjectInfoProvider) {
        this.subjectInfoProvider = subjectInfoProvider;
    }

    @Override
    public SubjectInfoProvider getSubjectInfoProvider() {
        return subjectInfoProvider;
    }
}
