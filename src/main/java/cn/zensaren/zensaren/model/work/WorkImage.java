/*
 * Serializable holder of three image strings named medium, large and original.
 */
package cn.zensaren.zensaren.model.work;

import java.io.Serializable;

public class WorkImage implements Serializable{

    public String medium;
    public String large;
    public String original;

}
