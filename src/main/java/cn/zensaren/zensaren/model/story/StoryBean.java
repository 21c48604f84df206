/*
 * Holds one story as Gson reads it, with the snake_case field names matching the JSON keys. Most
 * fields only have getters once parsed. The praise and collection flags and counts and share_count
 * have setters, so they can be changed in place without fetching the story again.
 */
package cn.zensaren.zensaren.model.story;

import cn.zensaren.zensaren.model.RelatedContentsItemBean;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;

import java.util.List;

/**
 * A story with its video, bilingual paragraphs and word cards. plus1 and collection are 0 or 1.
 */
public class StoryBean {
    /**
     * These four public fields have no getters and are read directly. Gson fills them like the
     * private ones, because it reads fields whatever their access.
     */
    public String full_video_mp4;
    public String full_video_other_mp4;
    public String caption_cn;
    public String caption_en;
    private int nid;
    private int video_id;
    private String title;
    private String subtitle;
    private String title_image;
    private String full_video;
    private String organization_name_cn;
    private List<String> academic_subjects;
    /**
     * age_begin and age_end bound the story's age range as two separate ints, and no code here
     * ties one to the other.
     */
    private int age_begin;
    private int age_end;
    private int difficulty_level;
    /**
     * plus1 and plus1_count have separate setters and nothing links them. Code that flips plus1
     * from 0 to 1 must also raise plus1_count itself, for example from 7 to 8.
     */
    private int plus1;
    private int plus1_count;
    /**
     * collection and collection_count follow the same rule as the plus1 pair: each setter changes
     * only its own field.
     */
    private int collection;
    private int collection_count;
    private int share_count;
    /**
     * Each item pairs one paragraph's English and Chinese text, kept in the order of the JSON
     * array.
     */
    private List<Paragraphs> paragraphs;
    private List<WordsBean> words;
    /**
     * The heading for this list arrives separately as related_contents_title.
     */
    private List<RelatedContentsItemBean> related_contents;
    private String related_contents_title;

    public int getNid() {
        return nid;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle_image() {
        return title_image;
    }

    public String getFull_video() {
        return full_video;
    }

    public String getOrganization_name_cn() {
        return organization_name_cn;
    }

    public List<String> getAcademic_subjects() {
        return academic_subjects;
    }

    public int getAge_begin() {
        return age_begin;
    }

    public int getAge_end() {
        return age_end;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public int getPlus1() {
        return plus1;
    }

    public void setPlus1(int plus1) {
        this.plus1 = plus1;
    }

    public int getPlus1_count() {
        return plus1_count;
    }

    public void setPlus1_count(int plus1_count) {
        this.plus1_count = plus1_count;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public List<Paragraphs> getParagraphs() {
        return paragraphs;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public List<RelatedContentsItemBean> getRelated_contents() {
        return related_contents;
    }

    public String getRelated_contents_title() {
        return related_contents_title;
    }

    /**
     * One paragraph in both languages.
     */
    public static class Paragraphs {
        private String english;
        private String chinese;

        public String getEnglish() {
            return english;
        }

        public String getChinese() {
            return chinese;
        }
    }
}
