/*
 * Turns JSON reply bodies from the server into bean objects, string lists and user-facing error
 * text. Most parsers read the top-level "result" member and copy fields with strict getters, so a
 * single missing or mistyped required key sends control to the catch block, and the method returns
 * null instead of a partly filled object. parseGrapthBean hands each of its chart blocks to
 * parseGrapthData. parseErrorMessage falls back to the network state of the application instance
 * when a reply is not usable JSON. All methods are static and keep no state, so they can be called
 * in any order.
 */
package cn.dorvoria.Treatment3D.util;

import android.util.Base64;

import cn.dorvoria.Treatment3D.base.SampleApplication;
import cn.dorvoria.Treatment3D.bean.AticleContentInfo;
import cn.dorvoria.Treatment3D.bean.AticleInfo;
import cn.dorvoria.Treatment3D.bean.ChannelItem;
import cn.dorvoria.Treatment3D.bean.ChapterInfo;
import cn.dorvoria.Treatment3D.bean.ContentInfo;
import cn.dorvoria.Treatment3D.bean.CourseInfo;
import cn.dorvoria.Treatment3D.bean.GrapthBean;
import cn.dorvoria.Treatment3D.bean.GrapthData;
import cn.dorvoria.Treatment3D.bean.IntroduceInfo;
import cn.dorvoria.Treatment3D.bean.LoginInfo;
import cn.dorvoria.Treatment3D.bean.MedicineDetailsInfo;
import cn.dorvoria.Treatment3D.bean.PaySeries;
import cn.dorvoria.Treatment3D.bean.PersonInfo;
import cn.dorvoria.Treatment3D.bean.ScinewContent;
import cn.dorvoria.Treatment3D.bean.SicknessInfo;
import cn.dorvoria.Treatment3D.bean.VideoListInfo;
import cn.dorvoria.Treatment3D.bean.ZanzhuInfo;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析协助类
 */

public class JsonParser {

    /**
     * 简单的错误Json数据返回错误消息
     */
    public static String parseErrorMessage(String response) {
        // Every path below assigns errorMsg, so the method returns either the server's "message"
        // text or one of the fixed fallback messages, never this empty start value.
        String errorMsg = "";
        try {
            // A body that parses as a JSON object with a "message" member yields that member as a
            // string. A non-JSON body, such as raw exception text, or a missing key throws and
            // drops into the fallback classification below.
            errorMsg = new JSONObject(response).getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            // The network check comes first, so when the device is offline the offline text is
            // chosen even if the body also names a timeout or an SSL failure.
            if (!NetworkUtil.isNetworkAvailable(SampleApplication.getInstance())) {
                errorMsg = "网络异常,请检查网络!";
            } else {
                // The body is searched as plain text. The timeout test runs before the SSL test,
                // so a body containing both "ConnectTimeoutException" and "SSL" gets the timeout
                // text.
                if (response.contains("ConnectTimeoutException")) {
                    errorMsg = "当前网速比较慢,请求超时!";
                } else if (response.contains("SSL")) {
                    errorMsg = "证书认证失败,请联系管理员!";
                } else {
                    // Any other non-JSON body seen while the network is up ends here, for example
                    // an HTML error page or an empty string.
                    errorMsg = "未知错误,请稍后重试!";
                }
            }
        }
        return errorMsg;
    }

    /**
     * Reads five chart blocks and the checked_integral flag from "result". A missing block or a
     * missing flag makes the whole bean null.
     */
    public static GrapthBean parseGrapthBean(String result) {
        GrapthBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject res = jsonObject.getJSONObject("result");
            // getJSONObject throws when a block is absent or is not an object, so all five keys
            // must be present before the bean is even created.
            JSONObject if_grapth = res.getJSONObject("if_grapth");
            JSONObject review_grapth = res.getJSONObject("review_grapth");
            JSONObject hitrate_grapth = res.getJSONObject("hitRate");
            JSONObject exponential_curve = res.getJSONObject("exponential_curve");
            JSONObject cite_score_grapth = res.getJSONObject("cite_score");
            // The bean is created only after every block has been found, so an exception before
            // this point leaves bean null without any allocation.
            bean = new GrapthBean();
            // parseGrapthData catches its own errors and returns null. A block that lacks "keys"
            // or "values" therefore leaves only that chart field null, and the bean is still
            // returned.
            bean.if_grapth = parseGrapthData(if_grapth);
            bean.review_grapth = parseGrapthData(review_grapth);
            bean.hitRate = parseGrapthData(hitrate_grapth);
            bean.exponential_curve = parseGrapthData(exponential_curve);
            bean.cite_score = parseGrapthData(cite_score_grapth);
            // Read last. If checked_integral is absent or is not a boolean, the already filled
            // bean is discarded through the catch below.
            bean.checked_integral = res.getBoolean("checked_integral");
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Copies a chart block's parallel "keys" and "values" arrays into two lists, element by
     * element and in order. Elements keep the type the JSON parser gave them, for example String
     * or a Number, which is why the lists are List<Object>.
     */
    public static GrapthData parseGrapthData(JSONObject jsonObject) {
        GrapthData grapthData = null;
        try {
            // The holder is created before reading, but the catch replaces it with null. Callers
            // therefore never receive a GrapthData whose keys or values are unset.
            grapthData = new GrapthData();
            // Both arrays must exist. A missing "values" array fails the block even when "keys"
            // was found.
            JSONArray keys = jsonObject.getJSONArray("keys");
            JSONArray values = jsonObject.getJSONArray("values");
            List<Object> listKeys = new ArrayList<Object>();
            // The two lengths are never compared. Keys [a,b,c] with values [1,2] give lists of
            // size 3 and 2, and pairing them is left to whoever uses the data.
            for (int i = 0; i < keys.length(); i++) {
                listKeys.add(keys.get(i));
            }
            List<Object> listValues = new ArrayList<Object>();
            for (int i = 0; i < values.length(); i++) {
                listValues.add(values.get(i));
            }
            grapthData.keys = listKeys;
            grapthData.values = listValues;
        } catch (JSONException e) {
            e.printStackTrace();
            grapthData = null;
        }
        return grapthData;
    }

    /**
     * Builds an IntroduceInfo from several dozen required members of "result". Unlike most parsers
     * here, the catch does not print the stack trace, so a failure shows up only as a null return.
     */
    public static IntroduceInfo parseIntroduceInfo(String result) {
        IntroduceInfo info = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // All members below are read from this one nested object. The top-level object is not
            // consulted again.
            JSONObject result_json = jsonObject.getJSONObject("result");
            // Filled into a local first and published to info only at the end, so info stays null
            // if any read below throws.
            IntroduceInfo introduceInfo = new IntroduceInfo();
            introduceInfo.setJournalid(result_json.getString("journalid"));
            introduceInfo.setN_journalid(result_json.getString("n_journalid"));
            introduceInfo.setFrequence(result_json.getString("frequence"));
            introduceInfo.setSci_scie(result_json.getString("sci_scie"));
            introduceInfo.setOrgnization(result_json.getString("orgnization"));
            introduceInfo.setIssn(result_json.getString("issn"));
            introduceInfo.setJ_dorvoria_description(result_json.getString("j_dorvoria_description"));
            introduceInfo.setHits(result_json.getString("hits"));
            introduceInfo.setWebsite(result_json.getString("website"));
            introduceInfo.setImpact_Factor_noself(result_json.getString("Impact_Factor_noself"));
            introduceInfo.setAbbr(result_json.getString("abbr"));
            introduceInfo.setArticle_numbers(result_json.getString("article_numbers"));
            introduceInfo.setAvg5year(result_json.getString("avg5year"));
            introduceInfo.setCn_scale(result_json.getString("cn_scale"));
            introduceInfo.setFullname(result_json.getString("fullname"));
            introduceInfo.setGrade(result_json.getString("grade"));
            introduceInfo.setImpact_factor(result_json.getString("impact_factor"));
            introduceInfo.setDorvoria_hotlight(result_json.getString("dorvoria_hotlight"));
            introduceInfo.setRejection_rate(result_json.getString("rejection_rate"));
            introduceInfo.setSmallclass(result_json.getString("smallclass"));
            introduceInfo.setSmallclass_grade(result_json.getString("smallclass_grade"));
            // The members named "2011" through "2015" go to setOne through setFive in that order:
            // the first setter receives the "2011" value and the fifth receives the "2015" value.
            introduceInfo.setOne(result_json.getString("2011"));
            introduceInfo.setTwo(result_json.getString("2012"));
            introduceInfo.setThree(result_json.getString("2013"));
            introduceInfo.setFour(result_json.getString("2014"));
            introduceInfo.setFive(result_json.getString("2015"));
            introduceInfo.setResearchDirtion(result_json.getString("researchDirtion"));
            introduceInfo.setCited_self_2015(result_json.getString("cited_self_2015"));
            introduceInfo.setCitescore(result_json.getString("citescore"));
            introduceInfo.setCountry_cn(result_json.getString("country_cn"));
            // is_oa is read as an int. getInt also accepts a numeric string such as "1", but
            // non-numeric text throws and makes the whole result null.
            introduceInfo.setIs_oa(result_json.getInt("is_oa"));
            introduceInfo.setImpact_factor_grade(result_json.getString("impact_factor_grade"));
            introduceInfo.setCitescore_grade(result_json.getString("citescore_grade"));
            introduceInfo.setArticle_2016(result_json.getString("article_2016"));
            introduceInfo.setArticle_2015(result_json.getString("article_2015"));
            // checked_integral is assigned straight to a field instead of through a setter, and it
            // is required like the others. getBoolean accepts true/false or their string forms,
            // but 0 or 1 throws.
            introduceInfo.checked_integral = result_json.getBoolean("checked_integral");
            info = introduceInfo;
        } catch (JSONException e) {
            info = null;
        }
        return info;
    }


    /**
     * Combines three objects: the top-level "result", its "auth" child holding the auth_files
     * array, and its "user_ext" child holding profile extras. All three must exist for any
     * PersonInfo to be returned.
     */
    public static PersonInfo parsePersonInfo(String response_success) {
        PersonInfo info = null;
        try {
            JSONObject originData = new JSONObject(response_success);
            PersonInfo personInfo = new PersonInfo();
            JSONObject jsonObject = originData.getJSONObject("result");
            // "auth" is looked up before any field is copied, so a reply without it fails fast and
            // returns null.
            JSONObject auth_json = jsonObject.getJSONObject("auth");
            personInfo.setUserName(jsonObject.getString("nickname"));
            personInfo.setTruename(jsonObject.getString("truename"));
            // optInt returns 0 when is_certificate is absent or not numeric. It is the only
            // profile member that cannot make the parse fail.
            personInfo.is_certificate = jsonObject.optInt("is_certificate");
            // auth_files must be an array. An empty array gives an empty rzImg list, not null, and
            // numeric entries are stored as their text.
            JSONArray jsonArray = auth_json.getJSONArray("auth_files");
            ArrayList<String> rzImg = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                rzImg.add(jsonArray.getString(i));
            }
            personInfo.setRzImg(rzImg);
            personInfo.setMobile(jsonObject.getString("mobile"));
            personInfo.setUserID(jsonObject.getString("uid"));
            personInfo.setEmail(jsonObject.getString("email"));
            personInfo.setSign_time(jsonObject.getString("sign_time"));
            personInfo.setSign(jsonObject.getString("sign"));
            JSONObject user_ext_json = jsonObject.getJSONObject("user_ext");
            // integral and plum are read as longs. getLong converts a fractional JSON number by
            // truncating it, so 12.9 is stored as 12 instead of being rejected.
            personInfo.setScore(user_ext_json.getLong("integral"));
            personInfo.setImg(user_ext_json.getString("avatar"));
            personInfo.setLocation_city(user_ext_json.getString("city"));
            personInfo.setCityname(user_ext_json.getString("cityname"));
            personInfo.setCompanyName(user_ext_json.getString("company_name"));
            personInfo.setDepart(user_ext_json.getString("depart_id"));
            personInfo.setPosition_id(user_ext_json.getString("position_id"));
            personInfo.setPosition_name(user_ext_json.getString("position_name"));
            personInfo.setDescription(user_ext_json.getString("description"));
            personInfo.setCompany_level(user_ext_json.getString("company_level"));
            personInfo.setPlum(user_ext_json.getLong("plum"));
            // "message" here is an int read from "result". It is separate from the top-level error
            // text that parseErrorMessage reads.
            personInfo.setMessage(jsonObject.getInt("message"));
            personInfo.setFans(jsonObject.getLong("fans"));
            personInfo.setFollow(jsonObject.getLong("follow"));
            info = personInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Reads seven required string members of "result" into an AticleContentInfo. Any missing
     * member makes the result null.
     */
    public static AticleContentInfo parseArticleInfo(String response_success) {
        AticleContentInfo info = null;
        try {
            JSONObject originData = new JSONObject(response_success);
            AticleContentInfo aticleContentInfo = new AticleContentInfo();
            JSONObject result = originData.getJSONObject("result");
            // getString turns numbers into their text, so a numeric "years" or "hits" value such
            // as 2016 is stored as "2016".
            aticleContentInfo.setTitle(result.getString("title"));
            aticleContentInfo.setJournals_name(result.getString("journals_name"));
            aticleContentInfo.setYears(result.getString("years"));
            aticleContentInfo.setAuthor(result.getString("author"));
            aticleContentInfo.setCorresponding_author(result.getString("corresponding_author"));
            aticleContentInfo.setSummary(result.getString("summary"));
            aticleContentInfo.setHits(result.getString("hits"));
            info = aticleContentInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Unlike the other list parsers, this one looks the array up at the top level under the
     * caller-supplied name, not under "result". For example, name "ids" with {"ids":[3,"7"]} gives
     * ["3","7"], because getString turns numbers into their text.
     */
    public static ArrayList<String> parseStringList(String response_success, String name) {
        // The list starts empty, so a present but empty array returns an empty list. A missing key
        // or an unparsable body returns null.
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response_success);
            JSONArray ids_json = jsonObject.getJSONArray(name);
            for (int i = 0; i < ids_json.length(); i++) {
                list.add(ids_json.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 获取频道列表
     */
    public static ArrayList<ChannelItem> parseChannelList(String responseSuccess) {
        // Maps each element of the "result" array to a ChannelItem using its "name" and "id"
        // members, keeping array order. One malformed element discards the whole list and returns
        // null.
        ArrayList<ChannelItem> channList = null;
        try {
            JSONObject jsonObject = new JSONObject(responseSuccess);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            // The list is created only after the array is found, so an empty "result" array gives
            // an empty list while a missing one gives null.
            channList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ChannelItem channelItem = new ChannelItem();
                // Each element must itself be a JSON object. A bare string or number in the array
                // throws.
                JSONObject temp = jsonArray.getJSONObject(i);
                channelItem.name = temp.getString("name");
                // The server's "id" is stored in list_id as a string, even when the server sends
                // it as a number.
                channelItem.list_id = temp.getString("id");
                channList.add(channelItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            channList = null;
        }
        return channList;
    }

    /**
     * Same shape as parseChannelList, but the name and id come from department_name and
     * department_id. The result is the same ChannelItem type.
     */
    public static ArrayList<ChannelItem> parseDepartmentList(String response) {
        ArrayList<ChannelItem> channList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            channList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ChannelItem channelItem = new ChannelItem();
                JSONObject temp = jsonArray.getJSONObject(i);
                channelItem.name = temp.getString("department_name");
                channelItem.list_id = temp.getString("department_id");
                channList.add(channelItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            channList = null;
        }
        return channList;
    }

    /**
     * Returns only the department_id of each "result" element, in array order. Duplicates are
     * kept, and an empty array gives an empty list.
     */
    public static ArrayList<String> parseDepartmentIds(String response_success) {
        ArrayList<String> ids = null;
        try {
            JSONObject ids_data = new JSONObject(response_success);
            JSONArray ids_json = ids_data.getJSONArray("result");
            ids = new ArrayList<>();
            for (int i = 0; i < ids_json.length(); i++) {
                JSONObject o = ids_json.getJSONObject(i);
                ids.add(o.getString("department_id"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ids = null;
        }
        return ids;
    }

    /**
     * Every sickness entry needs all four members. typeList and type_lab are kept as strings, so
     * if the server sends them as nested arrays or objects, getString stores their JSON text.
     */
    public static ArrayList<SicknessInfo> parseSicknessList(String responseSuccess) {
        ArrayList<SicknessInfo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(responseSuccess);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                SicknessInfo info = new SicknessInfo();
                JSONObject temp = jsonArray.getJSONObject(i);
                info.id = temp.getString("id");
                info.introduction = temp.getString("introduction");
                info.typeList = temp.getString("typeList");
                info.type_lab = temp.getString("type_lab");
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Builds a CourseInfo in stages: scalar fields, the sponsor list, the related-video list, then
     * the chapter list with its shared playlist. A failure at any stage, including in a later
     * array, discards all earlier work and returns null.
     */
    public static CourseInfo parseCourseInfo(String result) {
        CourseInfo courseInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject res = jsonObject.getJSONObject("result");
            courseInfo = new CourseInfo();
            courseInfo.setTitle(res.getString("title"));
            courseInfo.setPics(res.getString("pics"));
            courseInfo.setTime_start(res.getString("time_start"));
            courseInfo.setPath(res.getString("path"));
            // series_arr and its id, order_status and price members are required. A missing one
            // fails the whole course parse.
            JSONObject series_arr = res.getJSONObject("series_arr");
            PaySeries paySeries = new PaySeries();
            paySeries.id = series_arr.getString("id");
            paySeries.order_status = series_arr.getString("order_status");
            paySeries.price = series_arr.getString("price");
            courseInfo.setSpeaker_name(res.getString("speaker_name"));
            courseInfo.setContent_intro(res.getString("content_intro"));
            courseInfo.setSpeaker_photo(res.getString("speaker_photo"));
            courseInfo.setSpeaker_title(res.getString("speaker_title"));
            courseInfo.setUnit(res.getString("unit"));
            courseInfo.setDepartment(res.getString("department"));
            courseInfo.setCounter_view(res.getString("counter_view"));
            courseInfo.setSpeaker_description(res.getString("speaker_description"));
            // comment_count goes through getInt, so a numeric string such as "5" is accepted and
            // 5.8 is truncated to 5.
            courseInfo.setComment_count(res.getInt("comment_count"));
            // is_buy goes through getBoolean, which takes true/false or the strings
            // "true"/"false". A value of 1 or "1" throws.
            courseInfo.setIs_buy(res.getBoolean("is_buy"));
            // The sponsor array is required. An empty one gives an empty zanzhuInfoList, never
            // null, once the parse succeeds.
            JSONArray sponsor = res.getJSONArray("sponsor");
            List<ZanzhuInfo> zanzhuInfoList = new ArrayList<>();
            for (int i = 0; i < sponsor.length(); i++) {
                ZanzhuInfo zanzhuInfo = new ZanzhuInfo();
                JSONObject zanzhuObject = sponsor.getJSONObject(i);
                zanzhuInfo.SpecialName = zanzhuObject.getString("SpecialName");
                zanzhuInfo.SpecialPicUrl = zanzhuObject.getString("SpecialPicUrl");
                zanzhuInfo.ReadMe = zanzhuObject.getString("ReadMe");
                zanzhuInfo.html_title = zanzhuObject.getString("html_title");
                zanzhuInfoList.add(zanzhuInfo);
            }
            courseInfo.zanzhuInfoList = zanzhuInfoList;
            List<VideoListInfo> list = new ArrayList<>();
            // series_list is required even when there are no related videos. An empty array gives
            // an empty related list.
            JSONArray seriesList = res.getJSONArray("series_list");
            for (int i = 0; i < seriesList.length(); i++) {
                JSONObject videoObject = seriesList.getJSONObject(i);
                VideoListInfo videoListInfo = new VideoListInfo();
                videoListInfo.setId(videoObject.getString("id"));
                videoListInfo.setTitle(videoObject.getString("title"));
                videoListInfo.setPics(videoObject.getString("pics"));
                videoListInfo.setPath(videoObject.getString("path"));
                videoListInfo.setTime_start(videoObject.getString("time_start"));
                videoListInfo.setScore(videoObject.getString("score"));
                // counter_view is the only optional member of a related video: optString gives ""
                // when it is absent. Every other member read here is required.
                videoListInfo.setCounter_view(videoObject.optString("counter_view"));
                videoListInfo.setSpeaker_unit(videoObject.getString("speaker_unit"));
                list.add(videoListInfo);
            }
            courseInfo.setRelatedList(list);
            // One playlist is built for the whole course. It opens with a fixed model, followed by
            // a model for each chapter whose path is non-empty, in chapter order.
            List<GSYVideoModel> gsyVideoModelList = new ArrayList<>();
            List<ChapterInfo> chapterList = new ArrayList<>();
            // This fixed model is index 0 of the playlist, so chapter videos start at index 1.
            GSYVideoModel gsyVideoModel = new GSYVideoModel("https://cache.app-media.example/video/title_app.mp4", "示例课堂");
            gsyVideoModelList.add(gsyVideoModel);
            // chapter_list is required. An empty array leaves the playlist holding only the fixed
            // model and gives an empty chapter list.
            JSONArray chapter = res.getJSONArray("chapter_list");
            for (int i = 0; i < chapter.length(); i++) {
                ChapterInfo chapterInfo = new ChapterInfo();
                JSONObject chapterObject = chapter.getJSONObject(i);
                chapterInfo.setTitle(chapterObject.getString("chapter_title"));
                chapterInfo.setVideo_length(chapterObject.getString("chapter_length"));
                String video_path = chapterObject.getString("chapter_path");
                chapterInfo.setVideo_path(video_path);
                // Chapters with an empty path are still added to chapterList but get no playlist
                // entry. With chapters A "a.mp4", B "" and C "c.mp4", the playlist is [fixed, A,
                // C], and C sits at index 2, not 3.
                if (!video_path.equals("")) {
                    GSYVideoModel chapterVideoModel = new GSYVideoModel(video_path, chapterObject.getString("chapter_title"));
                    gsyVideoModelList.add(chapterVideoModel);
                }
                // Every ChapterInfo receives the same list object, and that list keeps growing
                // during the loop. After parsing, each chapter therefore sees the full playlist,
                // not only the part built up to it.
                chapterInfo.setList(gsyVideoModelList);
                chapterList.add(chapterInfo);
            }
            courseInfo.setChapterList(chapterList);
        } catch (JSONException e) {
            e.printStackTrace();
            courseInfo = null;
        }
        return courseInfo;
    }

    /**
     * Reads token, uid, nickname, avatar and authorization from "result", taking the authorization
     * value as sent by the server. Because the catch is for Exception, any runtime failure also
     * yields null.
     */
    public static LoginInfo parseLoginInfo(String response_success) {
        LoginInfo loginInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(response_success);
            // The login fields are all read from this nested object. A reply carrying only a
            // top-level message, such as a failed login, returns null.
            JSONObject result_json = jsonObject.getJSONObject("result");
            loginInfo = new LoginInfo();
            loginInfo.setToken(result_json.getString("token"));
            loginInfo.setUid(result_json.getString("uid"));
            // The server's nickname is stored as the username.
            loginInfo.setUsername(result_json.getString("nickname"));
            loginInfo.setAvatar(result_json.getString("avatar"));
            loginInfo.setAuthorization(result_json.getString("authorization"));

        } catch (Exception e) {
            e.printStackTrace();
            loginInfo = null;
        }
        return loginInfo;
    }

    /**
     * Variant of parseLoginInfo for the code-login reply, which carries no authorization. The
     * stored uid is the plain uid, as parseLoginInfo stores it, and the Authorization value is
     * built locally from the plain uid and the token. Catches Exception, so any failure, not only a JSON one, yields null.
     */
    public static LoginInfo parseEncodedLoginInfo(String response_success) {
        LoginInfo loginInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(response_success);
            JSONObject result_json = jsonObject.getJSONObject("result");
            loginInfo = new LoginInfo();
            loginInfo.setToken(result_json.getString("token"));
            loginInfo.setUid(result_json.getString("uid"));
            loginInfo.setUsername(result_json.getString("nickname"));
            loginInfo.setAvatar(result_json.getString("avatar"));
            // The credential is the uid text, a colon, then the token. For example, uid 42 and
            // token "abc" give "42:abc".
            String credential = result_json.getString("uid")+":"+ result_json.getString("token");
            // This follows the HTTP Basic format: "Basic " followed by the Base64 of the
            // credential's bytes in the platform default charset. NO_WRAP keeps the encoded text
            // on one line, with no trailing newline, so "42:abc" becomes "Basic NDI6YWJj".
            String authorization = "Basic "+new String(Base64.encode(credential.getBytes(), Base64.NO_WRAP));
            loginInfo.setAuthorization(authorization);

        } catch (Exception e) {
            e.printStackTrace();
            loginInfo = null;
        }
        return loginInfo;
    }

    /**
     * Reads one content record from "result". stitle is stored through setsTitle and "about"
     * through setRelation. The catch is for Exception, so any failure returns null.
     */
    public static ContentInfo parseContentInfo(String response_success) {
        ContentInfo contentInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(response_success);
            JSONObject result = jsonObject.getJSONObject("result");
            contentInfo = new ContentInfo();
            contentInfo.setId(result.getString("id"));
            contentInfo.setTitle(result.getString("title"));
            contentInfo.setContent(result.getString("content"));
            contentInfo.setAuthor(result.getString("author"));
            contentInfo.setTags(result.getString("tags"));
            contentInfo.setsTitle(result.getString("stitle"));
            contentInfo.setUpdateTime(result.getString("updatetime"));
            contentInfo.setOnlineurl(result.getString("onlineurl"));
            contentInfo.setRelation(result.getString("about"));
            // comment_num, share_hits and view_good are ints. getInt accepts numeric strings such
            // as "12" and truncates a fractional value such as 3.7 to 3.
            contentInfo.setComment_num(result.getInt("comment_num"));
            contentInfo.setShare_hits(result.getInt("share_hits"));
            contentInfo.setView_good(result.getInt("view_good"));
            contentInfo.setLinkurl(result.getString("linkurl"));
            // certificate_state is kept as a string, so a numeric state such as 1 is stored as
            // "1".
            contentInfo.setCertificate_state(result.getString("certificate_state"));
        } catch (Exception e) {
            e.printStackTrace();
            contentInfo = null;
        }
        return contentInfo;
    }

    /**
     * Builds a ScinewContent from "result". The boolean members medicine, is_user_full and
     * checked_integral are strict, so sending them as 0/1 fails the parse.
     */
    public static ScinewContent parseScinewContent(String response) {
        ScinewContent scinewContent = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject res = jsonObject.getJSONObject("result");
            scinewContent = new ScinewContent();
            scinewContent.setJ_first_reviewer(res.getString("j_first_reviewer"));
            scinewContent.setJ_fullname(res.getString("j_fullname"));
            scinewContent.setJ_hit(res.getString("j_hit"));
            scinewContent.setJ_if(res.getString("j_if"));
            scinewContent.setJ_medsic_index(res.getString("j_medsic_index"));
            scinewContent.setJ_name(res.getString("j_name"));
            scinewContent.setJ_reply_count(res.getString("j_reply_count"));
            scinewContent.setJ_website(res.getString("j_website"));
            scinewContent.setJid(res.getString("jid"));
            scinewContent.setN_jid(res.getString("n_jid"));
            scinewContent.setArticle_numbers(res.getString("article_numbers"));
            scinewContent.setSmallclass_grade(res.getString("smallclass_grade"));
            // like is read as an int, while the other counters here, such as j_hit and
            // j_reply_count, are kept as strings.
            scinewContent.setLike(res.getInt("like"));
            scinewContent.setCited_self_2015(res.getString("cited_self_2015"));
            scinewContent.setBigclass(res.getString("bigclass"));
            // The JSON member "medicine" feeds setIs_medicine.
            scinewContent.setIs_medicine(res.getBoolean("medicine"));
            scinewContent.setIs_user_full(res.getBoolean("is_user_full"));
            scinewContent.checked_integral = res.getBoolean("checked_integral");
            scinewContent.setIs_user_full(res.getBoolean("is_user_full"));
            scinewContent.setCertificate_state(res.getString("certificate_state"));
        } catch (JSONException e) {
            e.printStackTrace();
            scinewContent = null;
        }
        return scinewContent;
    }

    /**
     * Maps each "result" element to an AticleInfo with six required string members, keeping order.
     * Returns null on any failure and an empty list for an empty array.
     */
    public static List<AticleInfo> parseArticleList(String response) {
        List<AticleInfo> aticleInfoList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            aticleInfoList = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                AticleInfo aticleInfo = new AticleInfo();
                JSONObject aticleInfoObject = result.getJSONObject(i);
                aticleInfo.setPid(aticleInfoObject.getString("pid"));
                aticleInfo.setN_pid(aticleInfoObject.getString("n_pid"));
                aticleInfo.setTitle(aticleInfoObject.getString("title"));
                aticleInfo.setFirst_author(aticleInfoObject.getString("first_author"));
                aticleInfo.setYears(aticleInfoObject.getString("years"));
                aticleInfo.setHits(aticleInfoObject.getString("hits"));
                aticleInfoList.add(aticleInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            aticleInfoList = null;
        }
        return aticleInfoList;
    }

    /**
     * Flattens a drug record into an ordered list of label/value rows. Each label is a fixed
     * bracketed heading and each value is a required member of "result". The first row is special:
     * its key is the Chinese name itself.
     */
    public static MedicineDetailsInfo parseMedicineDetails(String response) {
        // The bean is created before parsing, but the catch replaces it with null. Callers get
        // either a bean with every row filled or null, never a bean whose itemInfos is unset.
        MedicineDetailsInfo medicineDetailsInfo = new MedicineDetailsInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("result");
            // is_collection and image are kept as separate fields, outside the row list.
            medicineDetailsInfo.is_collection = result.getString("is_collection");
            medicineDetailsInfo.image = result.getString("image");
            List<MedicineDetailsInfo.ItemInfo> itemInfoList = new ArrayList<>();
            MedicineDetailsInfo.ItemInfo nameItemInfo = new MedicineDetailsInfo.ItemInfo();
            // In the first row, the key is the name_cn value and the value is a fixed label plus
            // name_en. For example, name_en "Aspirin" gives a value ending in "Aspirin".
            nameItemInfo.key=result.getString("name_cn");
            nameItemInfo.value="英文名: "+result.getString("name_en");
            itemInfoList.add(nameItemInfo);
            MedicineDetailsInfo.ItemInfo medicine_component = new MedicineDetailsInfo.ItemInfo();
            // Rows are added in the order written here and the list keeps that order, so moving
            // one of these blocks moves its row in the result.
            medicine_component.key = "[药物成分]";
            medicine_component.value = result.getString("medicine_component");
            itemInfoList.add(medicine_component);

            MedicineDetailsInfo.ItemInfo chemistry_component = new MedicineDetailsInfo.ItemInfo();
            chemistry_component.key = "[化学成分]";
            chemistry_component.value = result.getString("chemistry_component");
            itemInfoList.add(chemistry_component);

            MedicineDetailsInfo.ItemInfo character = new MedicineDetailsInfo.ItemInfo();
            character.key = "[性状]";
            character.value = result.getString("character");
            itemInfoList.add(character);

            MedicineDetailsInfo.ItemInfo indication = new MedicineDetailsInfo.ItemInfo();
            indication.key = "[适应症]";
            indication.value = result.getString("indication");
            itemInfoList.add(indication);

            MedicineDetailsInfo.ItemInfo medicine_eat = new MedicineDetailsInfo.ItemInfo();
            medicine_eat.key = "[服药与进食]";
            medicine_eat.value = result.getString("medicine_eat");
            itemInfoList.add(medicine_eat);

            MedicineDetailsInfo.ItemInfo adverse_reaction = new MedicineDetailsInfo.ItemInfo();
            adverse_reaction.key = "[不良反应]";
            adverse_reaction.value = result.getString("adverse_reaction");
            itemInfoList.add(adverse_reaction);

            MedicineDetailsInfo.ItemInfo taboo = new MedicineDetailsInfo.ItemInfo();
            taboo.key = "[禁忌]";
            taboo.value = result.getString("taboo");
            itemInfoList.add(taboo);

            MedicineDetailsInfo.ItemInfo attention = new MedicineDetailsInfo.ItemInfo();
            attention.key = "[注意事项]";
            attention.value = result.getString("attention");
            itemInfoList.add(attention);

            MedicineDetailsInfo.ItemInfo overdose = new MedicineDetailsInfo.ItemInfo();
            overdose.key = "[药物过量]";
            overdose.value = result.getString("overdose");
            itemInfoList.add(overdose);

            MedicineDetailsInfo.ItemInfo crowdtype = new MedicineDetailsInfo.ItemInfo();
            crowdtype.key = "[用药人群]";
            // The JSON member read here is crowdType, with a capital T, unlike the snake_case
            // members around it.
            crowdtype.value = result.getString("crowdType");
            itemInfoList.add(crowdtype);

            MedicineDetailsInfo.ItemInfo drug_interaction = new MedicineDetailsInfo.ItemInfo();
            drug_interaction.key = "[药物相互作用]";
            drug_interaction.value = result.getString("drug_interaction");
            itemInfoList.add(drug_interaction);

            MedicineDetailsInfo.ItemInfo warning = new MedicineDetailsInfo.ItemInfo();
            warning.key = "[警告]";
            warning.value = result.getString("warning");
            itemInfoList.add(warning);

            MedicineDetailsInfo.ItemInfo medication_instructions = new MedicineDetailsInfo.ItemInfo();
            medication_instructions.key = "[用药须知]";
            medication_instructions.value = result.getString("medication_instructions");
            itemInfoList.add(medication_instructions);

            MedicineDetailsInfo.ItemInfo company = new MedicineDetailsInfo.ItemInfo();
            company.key = "[生产企业]";
            company.value = result.getString("company");
            itemInfoList.add(company);

            MedicineDetailsInfo.ItemInfo drug_code = new MedicineDetailsInfo.ItemInfo();
            drug_code.key = "[药品本位码]";
            drug_code.value = result.getString("drug_code");
            itemInfoList.add(drug_code);

            MedicineDetailsInfo.ItemInfo fda_classification = new MedicineDetailsInfo.ItemInfo();
            fda_classification.key = "[FDA妊娠药物分级]";
            fda_classification.value = result.getString("fda_classification");
            itemInfoList.add(fda_classification);

            MedicineDetailsInfo.ItemInfo lactation_grading = new MedicineDetailsInfo.ItemInfo();
            lactation_grading.key = "[哺乳分级]";
            lactation_grading.value = result.getString("lactation_grading");
            itemInfoList.add(lactation_grading);

            MedicineDetailsInfo.ItemInfo supervision_classification = new MedicineDetailsInfo.ItemInfo();
            supervision_classification.key = "[监管分级]";
            supervision_classification.value = result.getString("supervision_classification");
            itemInfoList.add(supervision_classification);

            MedicineDetailsInfo.ItemInfo pharmacological_action = new MedicineDetailsInfo.ItemInfo();
            pharmacological_action.key = "[药理作用]";
            pharmacological_action.value = result.getString("pharmacological_action");
            itemInfoList.add(pharmacological_action);

            MedicineDetailsInfo.ItemInfo toxicological_study = new MedicineDetailsInfo.ItemInfo();
            toxicological_study.key = "[毒理研究]";
            toxicological_study.value = result.getString("toxicological_study");
            itemInfoList.add(toxicological_study);

            MedicineDetailsInfo.ItemInfo pharmacokinetics = new MedicineDetailsInfo.ItemInfo();
            pharmacokinetics.key = "[药代动力学]";
            pharmacokinetics.value = result.getString("pharmacokinetics");
            itemInfoList.add(pharmacokinetics);

            MedicineDetailsInfo.ItemInfo dosage_form = new MedicineDetailsInfo.ItemInfo();
            dosage_form.key = "[剂型]";
            dosage_form.value = result.getString("dosage_form");
            itemInfoList.add(dosage_form);

            MedicineDetailsInfo.ItemInfo specifications = new MedicineDetailsInfo.ItemInfo();
            specifications.key = "[规格]";
            specifications.value = result.getString("specifications");
            itemInfoList.add(specifications);

            MedicineDetailsInfo.ItemInfo packing = new MedicineDetailsInfo.ItemInfo();
            packing.key = "[包装]";
            packing.value = result.getString("packing");
            itemInfoList.add(packing);

            MedicineDetailsInfo.ItemInfo store = new MedicineDetailsInfo.ItemInfo();
            store.key = "[存储]";
            store.value = result.getString("store");
            itemInfoList.add(store);

            MedicineDetailsInfo.ItemInfo term_of_validity = new MedicineDetailsInfo.ItemInfo();
            term_of_validity.key = "[有效期]";
            term_of_validity.value = result.getString("term_of_validity");
            itemInfoList.add(term_of_validity);

            MedicineDetailsInfo.ItemInfo atc_code = new MedicineDetailsInfo.ItemInfo();
            atc_code.key = "[ATC编码]";
            atc_code.value = result.getString("atc_code");
            itemInfoList.add(atc_code);
            // itemInfos is assigned only after every row has been read, so it never holds a
            // partial list.
            medicineDetailsInfo.itemInfos=itemInfoList;

        } catch (JSONException e) {
            e.printStackTrace();
            medicineDetailsInfo = null;
        }

        return medicineDetailsInfo;
    }

    /**
     * Same row layout as parseMedicineDetails, but for a record with different member names. The
     * favourite flag comes from is_collect, the name row from cname and ename, and no image is
     * read, so image keeps whatever value MedicineDetailsInfo starts with.
     */
    public static MedicineDetailsInfo parseTcmMedicineDetails(String response) {
        MedicineDetailsInfo medicineDetailsInfo = new MedicineDetailsInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("result");
            // The value is stored in the same is_collection field that parseMedicineDetails fills,
            // although the JSON member here is is_collect.
            medicineDetailsInfo.is_collection = result.getString("is_collect");
            List<MedicineDetailsInfo.ItemInfo> itemInfoList = new ArrayList<>();
            MedicineDetailsInfo.ItemInfo nameItemInfo = new MedicineDetailsInfo.ItemInfo();
            // As in parseMedicineDetails, the first row uses the name itself as the key and the
            // fixed label plus ename as the value.
            nameItemInfo.key=result.getString("cname");
            nameItemInfo.value="英文名: "+result.getString("ename");
            itemInfoList.add(nameItemInfo);
            MedicineDetailsInfo.ItemInfo indications = new MedicineDetailsInfo.ItemInfo();
            indications.key = "[功能主治]";
            indications.value = result.getString("indications");
            itemInfoList.add(indications);

            MedicineDetailsInfo.ItemInfo drug_composition = new MedicineDetailsInfo.ItemInfo();
            drug_composition.key = "[药物组成]";
            drug_composition.value = result.getString("drug_composition");
            itemInfoList.add(drug_composition);

            MedicineDetailsInfo.ItemInfo traits = new MedicineDetailsInfo.ItemInfo();
            traits.key = "[性状]";
            traits.value = result.getString("traits");
            itemInfoList.add(traits);

            MedicineDetailsInfo.ItemInfo cinical_application = new MedicineDetailsInfo.ItemInfo();
            cinical_application.key = "[临床应用]";
            cinical_application.value = result.getString("cinical_application");
            itemInfoList.add(cinical_application);

            MedicineDetailsInfo.ItemInfo dosage = new MedicineDetailsInfo.ItemInfo();
            dosage.key = "[用法用量]";
            dosage.value = result.getString("dosage");
            itemInfoList.add(dosage);

            MedicineDetailsInfo.ItemInfo adverse_reactions = new MedicineDetailsInfo.ItemInfo();
            adverse_reactions.key = "[不良反应]";
            adverse_reactions.value = result.getString("adverse_reactions");
            itemInfoList.add(adverse_reactions);

            MedicineDetailsInfo.ItemInfo taboo = new MedicineDetailsInfo.ItemInfo();
            taboo.key = "[禁忌]";
            taboo.value = result.getString("taboo");
            itemInfoList.add(taboo);

            MedicineDetailsInfo.ItemInfo precautions = new MedicineDetailsInfo.ItemInfo();
            precautions.key = "[注意事项]";
            precautions.value = result.getString("precautions");
            itemInfoList.add(precautions);

            MedicineDetailsInfo.ItemInfo solution = new MedicineDetailsInfo.ItemInfo();
            solution.key = "[方解]";
            solution.value = result.getString("solution");
            itemInfoList.add(solution);

            MedicineDetailsInfo.ItemInfo executive_standard = new MedicineDetailsInfo.ItemInfo();
            executive_standard.key = "[执行标准]";
            executive_standard.value = result.getString("executive_standard");
            itemInfoList.add(executive_standard);

            MedicineDetailsInfo.ItemInfo western_medicine_diagnosis = new MedicineDetailsInfo.ItemInfo();
            western_medicine_diagnosis.key = "[西医诊断]";
            western_medicine_diagnosis.value = result.getString("western_medicine_diagnosis");
            itemInfoList.add(western_medicine_diagnosis);

            MedicineDetailsInfo.ItemInfo regulatory_rating = new MedicineDetailsInfo.ItemInfo();
            regulatory_rating.key = "[监管分级]";
            regulatory_rating.value = result.getString("regulatory_rating");
            itemInfoList.add(regulatory_rating);

            MedicineDetailsInfo.ItemInfo pharmacological_effects = new MedicineDetailsInfo.ItemInfo();
            pharmacological_effects.key = "[药理作用]";
            pharmacological_effects.value = result.getString("pharmacological_effects");
            itemInfoList.add(pharmacological_effects);

            MedicineDetailsInfo.ItemInfo toxicological_effects = new MedicineDetailsInfo.ItemInfo();
            toxicological_effects.key = "[毒理作用]";
            toxicological_effects.value = result.getString("toxicological_effects");
            itemInfoList.add(toxicological_effects);

            MedicineDetailsInfo.ItemInfo pharmacokinetics = new MedicineDetailsInfo.ItemInfo();
            pharmacokinetics.key = "[药代动力学]";
            pharmacokinetics.value = result.getString("pharmacokinetics");
            itemInfoList.add(pharmacokinetics);

            MedicineDetailsInfo.ItemInfo specification = new MedicineDetailsInfo.ItemInfo();
            specification.key = "[规格]";
            specification.value = result.getString("specification");
            itemInfoList.add(specification);

            MedicineDetailsInfo.ItemInfo pack = new MedicineDetailsInfo.ItemInfo();
            pack.key = "[包装]";
            // The JSON member is "package"; the local variable is called pack because package is a
            // Java keyword.
            pack.value = result.getString("package");
            itemInfoList.add(pack);

            MedicineDetailsInfo.ItemInfo storage = new MedicineDetailsInfo.ItemInfo();
            storage.key = "[储藏]";
            storage.value = result.getString("storage");
            itemInfoList.add(storage);

            MedicineDetailsInfo.ItemInfo validity_period = new MedicineDetailsInfo.ItemInfo();
            validity_period.key = "[有效期]";
            validity_period.value = result.getString("validity_period");
            itemInfoList.add(validity_period);

            MedicineDetailsInfo.ItemInfo approval_number = new MedicineDetailsInfo.ItemInfo();
            approval_number.key = "[批准文号]";
            approval_number.value = result.getString("approval_number");
            itemInfoList.add(approval_number);

            // Assigned only after the last required member is read, so a missing approval_number
            // leaves the whole result null.
            medicineDetailsInfo.itemInfos=itemInfoList;

        } catch (JSONException e) {
            e.printStackTrace();
            medicineDetailsInfo = null;
        }

        return medicineDetailsInfo;
    }

    /**
     * A third record shape. Every row is a fixed heading plus a required member of "result",
     * except one row that reads nothing. There is no name row, and no favourite flag or image is
     * read.
     */
    public static MedicineDetailsInfo parseDrugDetails(String response) {
        MedicineDetailsInfo medicineDetailsInfo = new MedicineDetailsInfo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only this nested object is read. Missing "result" returns null before any row is
            // built.
            JSONObject result = jsonObject.getJSONObject("result");
            List<MedicineDetailsInfo.ItemInfo> itemInfoList = new ArrayList<>();
            MedicineDetailsInfo.ItemInfo common_name = new MedicineDetailsInfo.ItemInfo();
            common_name.key = "[通用名]";
            // Unlike the other two detail parsers, the first row here has a bracketed heading as
            // its key, like every other row.
            common_name.value = result.getString("common_name");
            itemInfoList.add(common_name);

            MedicineDetailsInfo.ItemInfo product_name = new MedicineDetailsInfo.ItemInfo();
            product_name.key = "[商品名]";
            product_name.value = result.getString("product_name");
            itemInfoList.add(product_name);

            MedicineDetailsInfo.ItemInfo indications = new MedicineDetailsInfo.ItemInfo();
            indications.key = "[超适应症]";
            indications.value = result.getString("indications");
            itemInfoList.add(indications);

            MedicineDetailsInfo.ItemInfo formulationu = new MedicineDetailsInfo.ItemInfo();
            formulationu.key = "[剂型]";
            formulationu.value = result.getString("formulationu");
            itemInfoList.add(formulationu);

            MedicineDetailsInfo.ItemInfo specification = new MedicineDetailsInfo.ItemInfo();
            specification.key = "[规格]";
            specification.value = result.getString("specification");
            itemInfoList.add(specification);

            MedicineDetailsInfo.ItemInfo dose = new MedicineDetailsInfo.ItemInfo();
            dose.key = "[剂量]";
            dose.value = result.getString("dose");
            itemInfoList.add(dose);

            MedicineDetailsInfo.ItemInfo crowd = new MedicineDetailsInfo.ItemInfo();
            crowd.key = "[人群]";
            crowd.value = result.getString("crowd");
            itemInfoList.add(crowd);

            MedicineDetailsInfo.ItemInfo way = new MedicineDetailsInfo.ItemInfo();
            way.key = "[途径]";
            way.value = result.getString("way");
            itemInfoList.add(way);

            MedicineDetailsInfo.ItemInfo other = new MedicineDetailsInfo.ItemInfo();
            other.key = "[其他]";
            other.value = result.getString("other");
            itemInfoList.add(other);

            MedicineDetailsInfo.ItemInfo specific_method = new MedicineDetailsInfo.ItemInfo();
            specific_method.key = "[具体用法]";
            specific_method.value = result.getString("specific_method");
            itemInfoList.add(specific_method);

            MedicineDetailsInfo.ItemInfo basis_reference = new MedicineDetailsInfo.ItemInfo();
            basis_reference.key = "[依据以及参考文献]";
            basis_reference.value = result.getString("basis_reference");
            itemInfoList.add(basis_reference);

            // Key and value are the same fixed text and nothing is read from the JSON, so this row
            // is always present, between the specific_method and basis_reference rows and the
            // validity row.
            MedicineDetailsInfo.ItemInfo micromedex = new MedicineDetailsInfo.ItemInfo();
            micromedex.key = "micromedex分级";
            micromedex.value = "micromedex分级";
            itemInfoList.add(micromedex);

            MedicineDetailsInfo.ItemInfo validity = new MedicineDetailsInfo.ItemInfo();
            validity.key = "[有效性]";
            validity.value = result.getString("validity");
            itemInfoList.add(validity);

            MedicineDetailsInfo.ItemInfo recommended_level = new MedicineDetailsInfo.ItemInfo();
            recommended_level.key = "[推荐等级]";
            recommended_level.value = result.getString("recommended_level");
            itemInfoList.add(recommended_level);

            MedicineDetailsInfo.ItemInfo strength_evidence = new MedicineDetailsInfo.ItemInfo();
            strength_evidence.key = "[证据强度]";
            strength_evidence.value = result.getString("strength _evidence");
            itemInfoList.add(strength_evidence);

            // The list is published only after the final required member is read, so the result is
            // either complete or null.
            medicineDetailsInfo.itemInfos=itemInfoList;

        } catch (JSONException e) {
            e.printStackTrace();
            medicineDetailsInfo = null;
        }

        return medicineDetailsInfo;
    }
}
