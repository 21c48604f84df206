/*
 * Models the filter answer as a list of conditions, each with its options. FilterConditions and
 * the outer list have getters only. DataBean alone is writable, so a screen can change an option's
 * key, label and check state after loading.
 */
package cn.zensaren.zensaren.model;

import java.util.List;

/**
 * The filter conditions of the feed and of a category, each with its options.
 */
public class FilterBean {
    private List<FilterConditions> filter_conditions;

    public List<FilterConditions> getFilter_conditions() {
        return filter_conditions;
    }

    /**
     * key names the condition (e.g. "age"); data holds its options.
     */
    public static class FilterConditions {
        private String key;
        private String title;
        private List<DataBean> data;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    /**
     * One option: key is sent as the value, value is the label. isCheck is the screen's own
     * selection state.
     */
    public static class DataBean {
        private String key;
        private String value;
        /**
         * Starts false on every new instance, so no option counts as chosen until setIsCheck marks
         * it.
         */
        private boolean isCheck;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
