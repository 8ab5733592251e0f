/*
 * Holds journal values as public strings that all start as "", so a new instance returns empty
 * text rather than null.
 */
package cn.dorvoria.Treatment3D.bean;

public class SciInfo {
    public String abbr = "";
    public String fullname = "";
    public String jid = "";

    /**
     * Numeric-looking values such as j_hit and impact_factor are text; an unset one is "", which
     * callers must handle before parsing.
     */
    public String j_hit = "";
    public String impact_factor  = "";
    public String  j_first_reviewer = "";
    public String article_numbers = "";
    public String dorvoria_hotlight     = "";
    public String submit_num  = "";
    public String acceptance_rate  = "";
    public String submission_to_acceptance    = "";
    public String n_jid  = "";
    public String smallclass_grade  = "";
    public String hits   = "";

}
