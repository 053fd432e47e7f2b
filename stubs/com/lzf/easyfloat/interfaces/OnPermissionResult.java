// Stands in for EasyFloat's OnPermissionResult (EasyFloat is not served by Maven Central).
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
