/*
 * A push payload read in two steps: first the outer type and content, then content parsed again
 * into Content.
 */
package cn.zensaren.zensaren.model.jpush;

/**
 * A push message. content is itself a JSON string, read as Content.
 */
public class JPushBean {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * nid comes as a string.
     */
    public static class Content {
        private String url;
        /**
         * A string, so it needs parsing before use as a numeric id.
         */
        private String nid;

        public String getUrl() {
            return url;
        }

        public String getNid() {
            return nid;
        }
    }
}
