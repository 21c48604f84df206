/*
 * Holds one search string per SEARCH_HISTORY row, read and written by SearchHistoryBeanDao.
 */
package cn.zensaren.zensaren.dao.bean;

public class  SearchHistoryBean{
    private String  search_content;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String search_content) {
        this.search_content = search_content;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }
}
