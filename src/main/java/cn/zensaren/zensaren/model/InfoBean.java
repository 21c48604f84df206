/*
 * Holds the app info response: a title, an equipment name and release details such as build
 * number, version string, update mode, date, OS requirement, channel, download URL and
 * description. PBApplication's info callback builds it from the JSON reply and passes it to
 * InfoUtils.save when the result is non-null.
 */
package cn.zensaren.zensaren.model;

public class InfoBean {
    private String title;
    private String equipment_name;


    /**
     * build_number is an int, so it can be compared numerically with version codes, unlike the
     * version_number string below.
     */
    private int build_number;
    private String version_number;
    /**
     * An int code with no meaning attached in this class; it reads 0 when absent.
     */
    private int update_mode;
    /**
     * release_date and os_require stay raw strings; nothing here parses them.
     */
    private String release_date;
    private String os_require;
    private String download_channel;
    private String download_url;
    private String version_description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public int getBuild_number() {
        return build_number;
    }

    public void setBuild_number(int build_number) {
        this.build_number = build_number;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    public int getUpdate_mode() {
        return update_mode;
    }

    public void setUpdate_mode(int update_mode) {
        this.update_mode = update_mode;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getOs_require() {
        return os_require;
    }

    public void setOs_require(String os_require) {
        this.os_require = os_require;
    }

    public String getDownload_channel() {
        return download_channel;
    }

    public void setDownload_channel(String download_channel) {
        this.download_channel = download_channel;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getVersion_description() {
        return version_description;
    }

    public void setVersion_description(String version_description) {
        this.version_description = version_description;
    }
}
