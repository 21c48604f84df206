/*
 * Holds the search filter answer: a list of filter groups, each with a display style, a title and
 * its option values. Gson fills the fields by name, so search_filter, style, title, data and value
 * must match the JSON keys exactly.
 */
package cn.zensaren.zensaren.model.search;

import java.util.List;

public class SearchFilterBean {
    private List<SearchFilter> search_filter;

    public List<SearchFilter> getSearch_filter() {
        return search_filter;
    }

    /**
     * style 1 is shown as a row of tags.
     */
    public static class SearchFilter {
        private int style;
        private String title;
        private List<Data> data;

        public int getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public List<Data> getData() {
            return data;
        }
    }

    public static class Data {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
