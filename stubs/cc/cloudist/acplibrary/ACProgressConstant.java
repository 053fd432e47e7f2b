// Stands in for ACProgressLite's ACProgressConstant (jcenter only; not served by Maven Central).
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
