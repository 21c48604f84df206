/*
 * Wraps the list of baby works in a single public result field.
 */
package cn.zensaren.zensaren.model.discovery;

import java.util.List;

public class DiscoverBabyWorksBean {

    public List<DiscoverBabyWorksItemBean> result;
}
