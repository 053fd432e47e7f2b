package com.torvarex.project.yunfu.model;

/** The answer of an organisation operation that returns no data: only whether it worked. */
public class EmptyOrgResult {
    public boolean state;
    public String message;

}
