// Stands in for the Tingyun APM agent's NBSTraceUnit (the type of the woven _nbs_trace fields; holds nothing).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
