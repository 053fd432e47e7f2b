package com.fenralia.app.assembly.interfaces;

import java.util.Map;

/** Request parameters that sign themselves: the signature headers, computed over all parameters (not only the string ones). */
public interface HTTPSignInterface {
    Map<String, String> addSign4ContainUnStringParams();
}
