/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package cn.zensaren.zensaren;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.zensaren.zensaren.permission.JPUSH_MESSAGE";
    }
}
