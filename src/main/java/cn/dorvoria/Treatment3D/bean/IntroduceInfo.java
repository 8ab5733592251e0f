/*
 * Holds one record of many text attributes in private fields. Each field has exactly one getter
 * and one setter, and both pass the value through unchanged. There is also an int flag and a
 * public boolean with no accessors. No method validates, converts or derives anything, so callers
 * read back exactly what was stored. Any string field that was never set reads as null.
 */
package cn.dorvoria.Treatment3D.bean;

public class IntroduceInfo {
    /**
     * The only int field: it reads 0 until setIs_oa stores another value, whereas every string
     * field here reads null until set.
     */
    private int is_oa;
    private String fullname;
    private String website;
    /**
     * Differs from impact_factor only in its suffix and capital letters; the two are separate
     * fields with their own accessors, so setting one leaves the other untouched.
     */
    private String Impact_Factor_noself;
    private String abbr;
    private String journalid;
    private String smallclass;
    private String impact_factor_grade;
    private String n_journalid;
    private String smallclass_grade;
    private String citescore;
    private String researchDirtion;
    private String orgnization;
    private String avg5year;
    private String citescore_grade;
    /**
     * Kept as text like the other scores here, so comparing two of them as strings orders by
     * characters: "10.2" sorts before "9.1". Parse them before ranking.
     */
    private String impact_factor;
    private String cited_self_2015;
    private String dorvoria_hotlight;
    /**
     * one through five are five separate string slots; nothing in this class links, orders or
     * validates them together.
     */
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;
    private String hits;
    private String rejection_rate;
    private String frequence;
    private String j_dorvoria_description;
    private String issn;
    private String article_numbers;
    /**
     * is_SCI and is_sciE differ only in letter case, which Java treats as two distinct fields with
     * distinct accessors, getIs_SCI and getIs_sciE.
     */
    private String is_SCI;
    private String sci_scie;
    private String country_cn;
    private String is_sciE;
    private String article_2015;
    private String article_2016;
    private String grade;
    private String cn_scale;
    /**
     * Public and assigned directly, unlike every other field here. The explicit false matches the
     * default a boolean gets anyway, and no getter or setter exists for it.
     */
    public boolean checked_integral=false;

    /**
     * Getters start here and return the stored reference with no defaulting, so callers must
     * handle null for any string not yet set.
     */
    public String getAbbr() {
        return abbr;
    }

    public String getArticle_2015() {
        return article_2015;
    }

    public String getArticle_2016() {
        return article_2016;
    }

    public String getArticle_numbers() {
        return article_numbers;
    }

    public String getAvg5year() {
        return avg5year;
    }

    public String getCited_self_2015() {
        return cited_self_2015;
    }

    public String getCitescore() {
        return citescore;
    }

    public String getCitescore_grade() {
        return citescore_grade;
    }

    public String getCn_scale() {
        return cn_scale;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public String getFive() {
        return five;
    }

    public String getFour() {
        return four;
    }

    public String getFrequence() {
        return frequence;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGrade() {
        return grade;
    }

    public String getHits() {
        return hits;
    }

    public String getImpact_Factor_noself() {
        return Impact_Factor_noself;
    }

    public String getImpact_factor() {
        return impact_factor;
    }

    public String getImpact_factor_grade() {
        return impact_factor_grade;
    }

    public String getIs_SCI() {
        return is_SCI;
    }

    /**
     * Returns a primitive, so an unset value reads as 0 rather than null, and 0 cannot be told
     * apart from an explicitly stored 0.
     */
    public int getIs_oa() {
        return is_oa;
    }

    public String getIs_sciE() {
        return is_sciE;
    }

    public String getIssn() {
        return issn;
    }

    public String getJ_dorvoria_description() {
        return j_dorvoria_description;
    }

    public String getJournalid() {
        return journalid;
    }

    public String getDorvoria_hotlight() {
        return dorvoria_hotlight;
    }

    public String getN_journalid() {
        return n_journalid;
    }

    public String getOne() {
        return one;
    }

    public String getOrgnization() {
        return orgnization;
    }

    public String getRejection_rate() {
        return rejection_rate;
    }

    public String getResearchDirtion() {
        return researchDirtion;
    }

    public String getSci_scie() {
        return sci_scie;
    }

    public String getSmallclass() {
        return smallclass;
    }

    public String getSmallclass_grade() {
        return smallclass_grade;
    }

    public String getThree() {
        return three;
    }

    public String getTwo() {
        return two;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Setters start here; each overwrites its field with the argument and accepts null or empty
     * strings without checks.
     */
    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setArticle_2015(String article_2015) {
        this.article_2015 = article_2015;
    }

    public void setArticle_2016(String article_2016) {
        this.article_2016 = article_2016;
    }

    public void setArticle_numbers(String article_numbers) {
        this.article_numbers = article_numbers;
    }

    public void setAvg5year(String avg5year) {
        this.avg5year = avg5year;
    }

    public void setCited_self_2015(String cited_self_2015) {
        this.cited_self_2015 = cited_self_2015;
    }

    public void setCitescore(String citescore) {
        this.citescore = citescore;
    }

    public void setCitescore_grade(String citescore_grade) {
        this.citescore_grade = citescore_grade;
    }

    public void setCn_scale(String cn_scale) {
        this.cn_scale = cn_scale;
    }

    public void setCountry_cn(String country_cn) {
        this.country_cn = country_cn;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public void setFrequence(String frequence) {
        this.frequence = frequence;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * No this prefix is needed because the parameter starts with a lowercase i and the field with
     * a capital I. Renaming the parameter to the field's exact name would turn this line into a
     * self-assignment that leaves the field unchanged.
     */
    public void setImpact_Factor_noself(String impact_Factor_noself) {
        Impact_Factor_noself = impact_Factor_noself;
    }

    public void setImpact_factor(String impact_factor) {
        this.impact_factor = impact_factor;
    }

    public void setImpact_factor_grade(String impact_factor_grade) {
        this.impact_factor_grade = impact_factor_grade;
    }

    public void setIs_SCI(String is_SCI) {
        this.is_SCI = is_SCI;
    }

    public void setIs_oa(int is_oa) {
        this.is_oa = is_oa;
    }

    public void setIs_sciE(String is_sciE) {
        this.is_sciE = is_sciE;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public void setJ_dorvoria_description(String j_dorvoria_description) {
        this.j_dorvoria_description = j_dorvoria_description;
    }

    public void setJournalid(String journalid) {
        this.journalid = journalid;
    }

    public void setDorvoria_hotlight(String dorvoria_hotlight) {
        this.dorvoria_hotlight = dorvoria_hotlight;
    }

    public void setN_journalid(String n_journalid) {
        this.n_journalid = n_journalid;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setOrgnization(String orgnization) {
        this.orgnization = orgnization;
    }

    public void setRejection_rate(String rejection_rate) {
        this.rejection_rate = rejection_rate;
    }

    public void setResearchDirtion(String researchDirtion) {
        this.researchDirtion = researchDirtion;
    }

    public void setSci_scie(String sci_scie) {
        this.sci_scie = sci_scie;
    }

    public void setSmallclass(String smallclass) {
        this.smallclass = smallclass;
    }

    public void setSmallclass_grade(String smallclass_grade) {
        this.smallclass_grade = smallclass_grade;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
