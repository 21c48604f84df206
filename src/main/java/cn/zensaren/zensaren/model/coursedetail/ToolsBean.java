/*
 * Holds the name of one course-detail tool, read only through getName.
 */
package cn.zensaren.zensaren.model.coursedetail;

public class ToolsBean {
    private String name;

    public String getName() {
        return name;
    }
}
