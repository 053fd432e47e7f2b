// Stands in for the Tencent Beacon analytics SDK: names of its modules (the stand-in starts none).
package com.tencent.beacon.module;

public enum ModuleName {
}
