/*
 * Carries one article list entry with first author, hit count, two identifiers, title and year.
 * All are private strings exposed through getters and setters that only read or assign the field.
 */
package cn.dorvoria.Treatment3D.bean;

public class AticleInfo {

    private String first_author;
    /**
     * Hits is text, not a number, so sorting or summing by it requires the caller to parse it
     * first.
     */
    private String hits;
    private String n_pid;
    private String pid;
    private String title;
    private String years;

    public String getFirst_author() {
        return first_author;
    }

    public String getHits() {
        return hits;
    }

    public String getN_pid() {
        return n_pid;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getYears() {
        return years;
    }

    public void setFirst_author(String first_author) {
        this.first_author = first_author;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setN_pid(String n_pid) {
        this.n_pid = n_pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
