/*
 * Holds every server endpoint the app calls, as shared static strings that callers read directly
 * and fill in before making a request. Most placeholders are %s slots meant for String.format,
 * filled in the order they appear: String.format(newsListUrl, 3) ends in "&page=3", and
 * commentListUrl takes type, id and then page number, in that order. radioTypeDetailUrl uses
 * {type} and {keyword} tokens instead, which String.format leaves untouched, so callers must
 * replace those tokens themselves. URLs without placeholders, such as searchUrl, take their
 * parameters elsewhere in the request, as the notes on each field say.
 */
package cn.dorvoria.Treatment3D.util;

/**
 * 保存接口url
 */
public class ApiUrls {
    /**
     * A complete link with no placeholders, so it is used as is. The package name in its query
     * matches the one AppUtils.getAppVersionTag looks up.
     */
    public static String shareAppUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.dorvoria.Treatment3D";
    /**
     * 资讯 入口显示的全部导航
     * param 无
     * response:
     * 子项：   显示的标题  navTitle，固定为“全部”
     *          是否显示子项   isHaveSub，值为“no”和“yes”
     *          子项列表 subList
     *              子项id subId
     *              子项名 subTitle
     */
    public static String newsNavListUrl = "https://api.center.example/app-news/show-nav-list";
    /**
     * 咨询首页 咨询列表
     * param 无
     *
     */
    public static String newsListUrl = "http://api.center.example/app-news/show-list?navId=0&classid=0&type=2&version=android&en=yes&page=%s";
    /**
     * 咨询 指南 首页
     */
    public static String guideLineHomeUrl = "https://api.center.example/app-guide-line/guide-line-home";
    /**
     * 咨询 文献列表
     */
    public static String literatureListUrl = "http://3d.api.example/api/id/index/literature-list?page=%s&page_size=10";
    /**
     * 咨询 指南 详情页面
     */
    public static String guideLineDetailUrl = "https://api.center.example/app-guide-line/guide-line-detail/%s";
    /**
     * 咨询 指南 下载url
     */
    public static String guideLineDownloadUrl = "https://api.center.example/app-guide-line/guide-line-download/%s";
    /**
     * 咨询 指南 下载log
     */
    public static String guideLineDownloadLogUrl = "https://api.center.example/app-guide-line/guide-line-download-log/%s?nfrom=%s";
    /**
     * 期刊 刊头封面url
     */
    public static String journalCoverUrl = "https://cache1.example/images/journalcover/%s.jpg";
    /**
     * 期刊 根据id获取期刊详情
     */
    public static String journalByIdUrl = "http://3d.api.example/api/id/journal-list/%s";
    /**
     * 用户 注册
     */
    public static String registerUrl = "https://api.center.example/AppUser/User/register";
    /**
     * 用户 发送注册验证码
     */
    public static String sendRegisterCodeUrl = "https://api.center.example/AppUser/User/send-register-code";
    /**
     * 用户 发送登录（验证码登录）验证码
     */
    public static String sendLoginCodeUrl = "https://api.center.example/AppUser/User/send-login-code";
    /**
     * 用户 找回密码
     */
    public static String findPasswordUrl = "https://api.center.example/AppUser/User/find_password";
    /**
     * 用户 发送找回密码验证码
     */
    public static String sendBackCodeUrl = "https://api.center.example/AppUser/User/send-back-code";
    /**
     * 资讯 资讯详情页
     */
    public static String newsDetailUrl = "https://api.center.example/app-news/show-details?articleId=%s&type=no";
    /**
     * 评论
     */
    public static String commentListUrl = "https://api.center.example/app-common/comment/show-list?type=%s&id=%s&p=%s";
    /**
     * 期刊 单个期刊的信息
     */
    public static String journalDetailUrl = "https://api.center.example/app-journal/journal-detail?jid=%s&type=no";
    /**
     * 期刊 单个期刊详情列表
     */
    public static String journalArticleListUrl = "https://api.center.example/app-journal/journal/show-article-list";
    /**
     * 期刊 根据期刊id查期刊简介，期刊图url
     */
    public static String journalProfileUrl = "https://api.center.example/app-journal/journal-profile?jid=%s";
    /**
     * 期刊 获取期刊栏目url
     */
    public static String journalGraphUrl = "https://api.center.example/app-journal/journal-graph";
    /**
     * 期刊 期刊文章详情
     */
    public static String journalArticleDetailUrl = "https://api.center.example/app-journal/journal/show-article-detail";
    /**
     * 咨询指南 移动端所有下载log
     */
    public static String guideLineMobileDownloadLogUrl = "https://api.center.example/app-guide-line/guide-line-download-log/0?nfrom=mobile";
    /**
     * 咨询指南 删除下载log
     */
    public static String guideLineDeleteDownloadLogUrl = "https://api.center.example/app-guide-line/guide-line-delete-download-log/%s?nfrom=mobile";
    /**
     * 搜索 文章
     */
    public static String newsSearchUrl = "https://api.center.example/app-news/search";
    /**
     * 指南咨询 首页
     */
    public static String guideLineIndexUrl = "https://api.center.example/app-guide-line/guide-line-home";
    /**
     * 科别 科别总结 病历诊断
     */
    public static String summaryDetailUrl = "http://3d.api.example/api/id/summaryDetail/%s";
    /**
     * 放射 作用分类 后续测试细节
     */
    public static String antidiastoleDetailUrl = "http://3d.api.example/api/id/antidiastole-detail/%s";
    /**
     * 检验 项目名称 后续测试细节
     */
    public static String labExamDetailUrl = "http://3d.api.example/api/id/lab-exam-detail/%s";
    /**
     * 知识库 知识列表 后续还需要根据不同科别提供不同的接口
     */
    public static String patientNewListUrl = "http://3d.api.example/api/id/patient-new-list/%s";
    /**
     * 药物详情URL
     */
    public static String medicineDetailUrl = "http://3d.api.example/medicine/ms-medicineDetail.html?needDrugid=%s&isfrom=appios&from=singlemessage";
    /**
     * 文献详情
     */
    public static String literatureDetailUrl = "http://3d.api.example/api/id/literature/%s";
    /**
     * param:id
     * 科别 科别总结 文献列表
     */
    public static String fundListUrl = "http://3d.api.example/api/id/fund-list/%s";
    /**
     * param:id
     * 科别 科别总结 进展与进步列表
     */
    public static String newListUrl = "http://3d.api.example/api/id/new-list/%s";
    /**
     * param:id
     * 科别 科别总结 指南列表
     */
    public static String guideListUrl = "http://3d.api.example/api/id/guide-list/%s";
    /**
     * param:id
     * 科别 科别总结 推荐文献
     */
    public static String literatureByIdListUrl = "http://3d.api.example/api/id/literature-list/%s";
    /**
     * param: keyword page
     * 所有部分的搜索
     */
    public static String searchUrl = "http://3d.api.example/api/id/search";
    /**
     * param: username password
     * 登录
     */
    public static String loginUrl = "https://3d.api.example/api/id/user/login";
    /**
     * param phone code(验证码)
     */
    public static String loginByCodeUrl = "https://api.center.example/AppUser/User/login-by-code";
    /**
     * param version mode_type
     * 版本更新
     */
    public static String applicationInfoUrl = "https://api.center.example/app-cloud/application/info?version=%s&model_type=%s";
    /**
     * 文献下载
     */
    public static String literatureDownloadUrl = "http://3d.api.example/api/id/literature-download";
    /**
     * 历史 时间
     * 参数  year + 月份
     */
    public static String historyListUrl = "http://3d.api.example/api/id/history-list/%s";
    /**
     * 首页 检验列表
     * 参数  exam 搜索关键字
     */
    public static String examListUrl = "http://3d.api.example/api/id/exam/get-list";
    /**
     * 首页 检验搜索
     */
    public static String examSearchUrl = "http://3d.api.example/api/id/exam/search";
    /**
     * 首页 检验详情
     */
    public static String examDetailUrl = "http://3d.api.example/api/id/exam/detail/%s";
    /**
     * 首页 疾病搜索
     */
    public static String diseaseSearchUrl = "http://3d.api.example/api/id/disease/search";
    /**
     * 首页 疾病列表
     */
    public static String diseaseListUrl = "http://3d.api.example/api/id/disease/get-list";
    /**
     * 获取用户信息
     */
    public static String userInfoUrl = "https://api.user.example/user-profile/user-info/%s";
    /**
     * 上传头像
     */
    public static String uploadHeadImgUrl = "https://api.center.example/AppUser/User/upload-head-img";
    /**
     * 修改用户信息
     */
    public static String updateUserProfileUrl = "https://api.center.example/AppUser/auth/updateUserProfile";
    /**
     * 邦定手机号
     */
    public static String bindMobileUrl = "https://api.user.example/user-profile/account/bind/mobile";
    /**
     * 重新发送注册验证码
     */
    public static String registerCodeResendUrl = "https://api.center.example/AppUser/User/send-register-code";
    /**
     * 发表主题帖子
     */
    public static String createTopicUrl = "http://api.center.example/AppMy/api/create_topic";
    /**
     * 我的大V的回复列表
     */
    public static String replyListUrl = "http://api.center.example/AppMy/api/replay_list/%s";

    /**
     * 解决问题
     */
    public static String solveTopicUrl = "http://api.center.example/AppMy/api/solve/%s";
    /**
     * 我发表的帖子列表
     */
    public static String topicListUrl = "http://api.center.example/AppMy/api/topic_list";
    /**
     * 期刊列表
     */
    public static String journalListPagedUrl = "https://api.center.example/app-journal/journal-list?page=%s";
    /**
     * method  GET
     * title 热门搜索
     * group  Treatment
     * error  {"status": 0,
     * "msg": "服务器错误",
     * "data": ""}
     * success {
     * "status": 1,
     * "msg": "",
     * "data": [
     * "骨裂"
     * ]}
     */
    public static String popularSearchUrl = "http://3d.api.example/api/id/popularSearch";
    /**
     * method  GET
     * title
     * group  Treatment
     * param ("type": "icd_opt_print", "keyword": "S52")
     * keys type 查询类型// disease诊断icd_opt_print手术icd_wound_print损伤不传则查询所有
     * 关键字
     * error {"status": 0,
     * "msg": "服务器错误",
     * "data": ""}
     * success  {"status": 1,
     * "data": [
     * {
     * "keyword": "S52",
     * "item": [
     * {
     * "icd_code": "S52"
     * "icd_name": "前臂骨折",
     * "icd_type": "损伤", *损伤诊断类型数字或汉字*
     * "diag_logic": "扭转骨折或斜骨折,横骨折,噘嘴样骨折："
     * }
     * ],
     * "type": "disease_list"
     * },
     * {
     * "keyword": "S52",
     * "item": [
     * {
     * "icd_code": "S52.701",
     * "icd_name": "尺骨鹰嘴骨折",
     * "icd_type": "84458",
     * "diag_logic": "尺骨鹰嘴骨折术"
     * .....
     * }
     * ],
     * "type": "icd_opt_print"
     * }
     * ]}
     * */
    public static String radioTypeDetailUrl = "http://3d.api.example/api/id/detail/radioType/{type}/{keyword}";
    /**
     * method  GET
     * group  Treatment
     * param  /1诊断/疾病/82122诊断id
     * error  {"status": 0, "msg": "服务器错误", "data": ""}
     * success  {
     * "status": 1,"data": [
     * {
     * "icd_type": "84458",//诊断或损伤相关类型数字
     * "item": [
     * {"title": "名称",  "text": "尺骨鹰嘴骨折术"},
     * {"title": "诊断类型","text": "损伤"},
     * {"title": "手术相关": "text": "选择性内固定术"},
     * {"title": "测量参考值说明", "text": "尺骨鹰嘴骨折手术描述"},"title": "专业词义",
     * "text": "学名尺骨鹰嘴骨折术，主要治疗臂骨骨折"
     * }],
     * "img": {
     * "A型": "图片地址",
     * },
     * "type": "断端"
     * }]
     * <p>
     * *}
     */
    public static String showRadioDetailUrl = "http://3d.api.example/api/id/detail/showRadioDetail/%s/%s";
    /**
     * param  type 1  id  82571  诊断id / 检验 id  /放射id  /手术id /用药id
     * <p>
     * param  疾病医生备注 doctor_note
     * param 疾病患者备注 user_note
     * param 检验医生备注
     * param 检验用户备注
     * 病历备注
     * 手术备注
     * 放射备注
     * summary_type 增加summary类型（病历，诊治思维，科别2，入院记录等） + 增加id
     */
    public static String addCollectionUrl = "http://3d.api.example/api/id/collection/add_collection";
    /**
     * param  {"ids":[{"type ":1, "id":18},{"type ":5, "id":108}]} id 为校验id  /诊断id /检验id /放射id/手术id /用药id;
     * summary_type  summary类型（病历，诊治思维，入院记录been 等）
     */
    public static String deleteCollectionUrl = "http://3d.api.example/api/id/collection/delete_collection";
    /**
     * param  type  1  /收藏类型1诊断2检验
     * 3放射、4手术5用药
     * param  keyword  关键字  可以为空
     */
    public static String collectionListUrl = "http://3d.api.example/api/id/collection/collectionList_collection";
    /**
     * 省列表
     */
    public static String provinceListUrl = "http://api.center.example/AppUser/auth/getProvince";
    /**
     * 市列表
     */
    public static String cityListUrl = "http://api.center.example/AppUser/auth/getCity";
    /**
     * param: id 分科id  type 会议类型 1为招募会议 2为征稿会议
     * 科别 会议列表
     */
    public static String meetingListUrl = "http://3d.api.example/api/id/meeting-list";
    /**
     * 会议提醒
     */
    public static String meetingClockUrl = "http://meeting.example/meeting/app/clock";
    /**
     * 查询  诊断 检验 放射通用
     */
    public static String showUrl = "http://3d.api.example/api/id/show";
    /**
     * 诊断 检验 放射 获取科别通用选型
     */
    public static String getListUrl = "http://3d.api.example/api/id/getlist";
    /**
     * 诊断 主要诊断通路 异病同证本病同证
     */
    public static String pathWayUrl = "http://3d.api.example/api/id/PathWay";
    /**
     * 诊断 主要通路诊断筛选详情
     */
    public static String pathDetailUrl = "http://3d.api.example/api/id/pathdetail";
    /**
     * 评论
     */
    public static String commentUrl = "http://3d.api.example/api/id/comment";
    /**
     * 科别 病历诊治思维 评论列表
     */
    public static String commentListPathUrl = "http://3d.api.example/api/id/commentlist";
    /**
     * 放射 主要作用与别名通路 根据不同科别提供不同接口
     */
    public static String radioUrl = "http://3d.api.example/api/id/radio";
    /**
     * 放射 根据科别 查询作用方式 和 主要项目名称
     * 病例id
     * type： 1、作用分类 2、主要项目名称
     */
    public static String showRadioUrl = "http://3d.api.example/api/id/showradio?disease_id=%s&type=%s";
    /*
    科别 检验总结 指标项
     */
    public static String showListUrl = "http://3d.api.example/api/id/showlist";
    /*
    科别 分科
     */

    public static String caseListUrl = "http://3d.api.example/api/id/caselist";
    /**
     * param:id
     * 科别 病案学病例
     */
    public static String casesUrl = "http://3d.api.example/api/id/cases";
    /**
     * 检验 结论 详情
     */
    public static String heightDetailUrl = "http://3d.api.example/api/id/hightdetail";
    /**
     * 科别 检验 详情 子项
     */
    public static String heightListsUrl = "http://3d.api.example/api/id/heightlists";
    /**
     * 最近直播
     */
    public static String eduMeetingListUrl = "http://api.center.example/app-edu/meeting-list";
    /**
     * 最近视频
     */
    public static String eduVideoListUrl = "http://api.center.example/app-edu/video-list";
    /**
     * 搜索视频
     */
    public static String eduSearchVideoUrl = "http://api.center.example/app-edu/search-video";

    /**
     * 继续教育 指南导航
     * param 无
     * resposne:
     * 子项:   导航id navId
     * 文章数 articleNumber
     * 导航名称 typeName
     * 子项     prodList
     * 文章id id
     * 文章封面 thumbnail
     * 文章scheme scheme
     * 文章标题 title
     * 文章文件名 fileName
     * 文章所属导航id navId
     * 搜索集合id collectionIds
     */
    public static String cmeNavListUrl = "http://api.center.example/app-edu/cme-nav-list";
    /**
     * 热门搜索
     * param 无
     * response:
     * 子项     keyword      关键字
     * url  关键字scheme
     */
    public static String hotKeywordUrl = "https://api.center.example/app-guide-line/guide-line-hot-keyword";
    /**
     * 继续教育  课程详情页
     * param courseId: 课程id
     * param userId: 用户id
     * response:
     * 标题     title
     * 封面     img
     * 上传时间   uploadTime
     * 来源     articleFrom
     * 金币数    price
     * 友情提醒   reminder
     * 简介     description
     * 视频id   videoId
     * 授权码   accreditation
     * 用户id   userId
     * 剩余金额  remnantCoin
     * 是否购买  hasBuyed  yes  no
     * **** 购买历史
     * 购买用户id  userID
     * 购买课程id  courseId
     * 购买时间    buyDate
     * 购买摘要    buyInfo
     */
    public static String courseDetailUrl = "https://api.center.example/app-edu/course/show-details/%s?type=no";
    /**
     * 继续教育  购买课程
     * param user_id: 用户id
     * param course_id: 课程id
     * param sure: 是否真的要购买
     * response:
     * 购买后的剩余金币数    remnant
     */
    public static String buyCourseUrl = "https://api.center.example/app-edu/course/buy-course";
    /**
     * 继续教育  获取课程的视频url
     * param user_id: 用户id
     * param video_id: 课程id
     * response:
     * 视频流媒体地址     videoPath
     */
    public static String courseVideoPathUrl = "https://api.center.example/app-edu/course/get-video-path";
    /**
     * 评论列表
     */
    public static String commentListSecureUrl = "https://api.center.example/app-common/comment/show-list?type=%s&id=%s&p=%s";
    /**
     * 发表评论
     */
    public static String sendCommentUrl = "https://api.center.example/app-common/comment/send-comment";
    /**
     * params: type_id(资质类型id)
     * response: img_url: 图片路径  file_name: 文件名  title: 标题  result: 结果
     */
    public static String certificateDetailUrl = "https://api.center.example/AppUser/auth/getCertificateDetail?type_id=%s";
    /**
     * params: header: param: user_id=123,user_type,title_id(资质可不传）,img_urls(资质可不传）
     */
    public static String submitCertificateUrl = "https://api.center.example/AppUser/auth/submitCertificate";
    /**
     * params: prov_id
     */
    public static String hospitalListUrl = "http://api.center.example/AppUser/auth/getHospital";
    /**
     * params: none
     */
    public static String majorListUrl = "http://api.center.example/AppUser/auth/getMajor";
    /**
     * param:type_id
     */
    public static String titleListUrl = "http://api.center.example/AppUser/auth/getTitle?type_id=%s";

    /**
     * params: params header: param: user_id=
     */
    public static String verifyDoctorUrl = "https://api.center.example/AppUser/auth/verifyDoctor";
    /**
     * params: params header: param: user_id={"user_id":555,"type_id":1}
     */
    public static String verifyCertificateUrl = "https://api.center.example/AppUser/auth/verifyCertificate";
    /**
     * params: params header: param: user_id={"user_id":555}
     */
    public static String failReasonUrl = "http://api.center.example/AppUser/auth/getFailReason";
    /**
     * params: none
     */
    public static String isVerifiedUrl = "http://api.center.example/AppUser/auth/isVerified";

    /**
     * 药物
     */
    public static String medicinesListUrl = "http://3d.api.example/api/medicines/getList";
    /**
     * 药物收藏
     */
    public static String medicinesCollectionUrl = "http://3d.api.example/api/medicines/collection";
    /**
     * 药物搜索
     */
    public static String medicinesSearchUrl = "http://3d.api.example/api/medicines/search";
    /**
     * 用药第一项表格
     */
    public static String medicinesFirstListUrl = "http://3d.api.example/api/medicines/firstlist";
    /**
     * 用药第一项表格点击事件
     */
    public static String medicinesListsUrl = "http://3d.api.example/api/medicines/lists";
    /**
     * 用药复制时弹出的表格
     */
    public static String medicinesFiveListUrl = "http://3d.api.example/api/medicines/fivelist";
    /**
     * 用药第四项的药物列表
     */
    public static String medicineListUrl = "http://3d.api.example/api/medicines/medicinelist";
    /**
     * 一级适应症
     */
    public static String firstAdaptMedicineUrl = "http://3d.api.example/api/id/firstadaptmedicine";
    /**
     * 二级适应症
     */
    public static String secAdaptMedicineUrl = "http://3d.api.example/api/id/secadaptmedicine";
    /**
     * 适应症或其它药物详情的webView
     */
    public static String detailsUrl = "http://3d.api.example/api/id/details";
    /**
     * 搜索药物或疾病
     */
    public static String searchMedicineUrl = "http://3d.api.example/api/id/search/medicine";
    /**
     * 订阅列表
     */
    public static String subscriptionListUrl = "http://3d.api.example/api/id/subscriptionlist";
    /**
     * 科别名称
     */
    public static String departmentNameUrl = "http://3d.api.example/api/id/departmentname";
    /**
     * 科别订阅
     */
    public static String subscribeUrl = "http://3d.api.example/api/id/subscription";
    /**
     * 推文推荐(科别)列表
     */
    public static String pushDepartmentUrl = "http://3d.api.example/api/id/pushdepartment";
    /**
     * 订阅推文列表
     */
    public static String pushUrl = "http://3d.api.example/api/id/push";


    /**
     * 输入图形验证码获得手机验证码(注册、登录、忘记密码)
     */
    public static String checkImgCodeUrl = "https://api.center.example/AppUser/User/check-img-code";


}
