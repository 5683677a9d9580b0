// Stand-in for the maker's session client (com.beldatra.external.sm.client.base.common.model):
// one right to check: its type, application, object and operation.
package com.beldatra.external.sm.client.base.common.model;

public class RightInfo {
    private final String type;
    private final String application;
    private final String object;
    private final String operation;

    public RightInfo(String type, String application, String object, String operation) {
        this.type = type;
        this.application = application;
        this.object = object;
        this.operation = operation;
    }

    public String[] toArray() {
        return new String[] {type, application, object, operation};
    }
}
