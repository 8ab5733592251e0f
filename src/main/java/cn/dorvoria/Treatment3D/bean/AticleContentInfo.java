/*
 * Carries the detail fields of one article (authors, journal name, summary, title, year and hit
 * count) as private strings. The getters and setters only read or assign the field, with no checks
 * or conversions, so null passes straight through.
 */
package cn.dorvoria.Treatment3D.bean;

public class AticleContentInfo {
    private String author;
    private String corresponding_author;
    /**
     * The hit count is kept as text, so callers that need a number must parse it and handle null
     * or non-numeric values themselves.
     */
    private String hits;
    private String journals_name;
    private String summary;
    private String title;
    /**
     * The year is also a plain string, and the setter enforces no format.
     */
    private String years;

    public String getAuthor() {
        return author;
    }

    public String getCorresponding_author() {
        return corresponding_author;
    }

    public String getHits() {
        return hits;
    }

    public String getJournals_name() {
        return journals_name;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getYears() {
        return years;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCorresponding_author(String corresponding_author) {
        this.corresponding_author = corresponding_author;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setJournals_name(String journals_name) {
        this.journals_name = journals_name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
