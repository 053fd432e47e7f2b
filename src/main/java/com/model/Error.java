package com.model;

/** The error part of a server answer: code (an HTTP status such as "503" when the call failed) and text. */
public class Error {
    public String code;
    public String description;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
