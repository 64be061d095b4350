/*
 * Read access to a string settings map. getString returns the mapped value, or defaultValue when
 * the key is absent or maps to null.
 */
package com.obvefen.security.csm;

import java.util.Map;

public class ContainerSubjectInfoProviderConfig {

    private final Map<String, String> config;

    public ContainerSubjectInfoProviderConfig(Map<String, String> config) {
        this.config = config;
    }

    protected String getString(String key, String defaultValue) {
        String value = config.get(key);
        return value != null ? value : defaultValue;
    }
}
