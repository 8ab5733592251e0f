/*
 * A download record whose getFileName keeps the text after the last slash of upfiles: "x/y.pdf"
 * gives "y.pdf", and a path with no slash comes back whole.
 */
package cn.dorvoria.Treatment3D.bean;

//您的下载项
public class DownloadZhinan {
    public String association_name;
    public String doc_id;
    public String title;
    public String upfiles;
    public String nfrom;
    public String create_time;

    public String getFileName(){
       int slashIndex = upfiles.lastIndexOf("/");
        return upfiles.substring(slashIndex+1);
    }

}
