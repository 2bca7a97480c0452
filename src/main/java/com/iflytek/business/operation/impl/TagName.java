/*
 * Gathers string constants for keys and names in one interface. Interface fields are implicitly
 * public, static and final, and these compile-time String constants are copied into each class
 * that uses them, so a changed value takes effect there only after that class is recompiled.
 * Several constants share one value, so an equals test cannot tell them apart and a switch can
 * list only one of them. Some constant names also differ from the string they hold, and the string
 * is what counts.
 */
package com.iflytek.business.operation.impl;

public abstract interface TagName
{
  public static final String Aid = "aid";
  public static final String Caller = "caller";
  public static final String ChildType = "childtype";
  public static final String Code = "code";
  public static final String Contact = "contact";
  public static final String ContactUpTime = "contactuptime";
  /**
   * These hold exactly the HTTP header names Content-Length and Content-Type, with hyphen and
   * capitals, unlike the lowercase keys around them.
   */
  public static final String Content_Length = "Content-Length";
  public static final String Content_Type = "Content-Type";
  public static final String EMail = "email";
  public static final String IMEI = "imei";
  public static final String IMSI = "imsi";
  public static final String Info = "info";
  /**
   * The value is all lowercase; mixed-case constant names do not change the string.
   */
  public static final String IsPersonal = "ispersonal";
  /**
   * Holds the same "mode" as operationMode.
   */
  public static final String Mode = "mode";
  /**
   * NewResType, UserDataType, adaptertype and type all hold "type", so a switch can use only one
   * of them as a case label.
   */
  public static final String NewResType = "type";
  public static final String NickName = "nickname";
  public static final String Number = "number";
  public static final String RegFrom = "regfrom";
  public static final String ResType = "restype";
  public static final String SettingUpTime = "settinguptime";
  public static final String Ua = "ua";
  public static final String Uid = "uid";
  /**
   * Holds the same "content" as content; likewise, UserDataUpMode matches upMode and
   * UserDataUpdateTime matches updatetime.
   */
  public static final String UserDataContent = "content";
  public static final String UserDataType = "type";
  public static final String UserDataUpMode = "upmode";
  public static final String UserDataUpdateTime = "updatetime";
  /**
   * Holds the same "username" as userName; the two constants differ only in the case of their
   * first letter.
   */
  public static final String UserName = "username";
  public static final String UserWordUpTime = "userworduptime";
  public static final String Userid = "userid";
  /**
   * "version" is the same string IFlyLog uses as a log key, as are action, df and usedapp,
   * although IFlyLog declares its own constants.
   */
  public static final String Version = "version";
  /**
   * Names ending in E hold a short key followed by '=', so appending a value gives a key=value
   * pair; VersionE holds "cv", not "version".
   */
  public static final String VersionE = "cv=";
  public static final String abouttitle = "abouttitle";
  public static final String action = "action";
  public static final String actionE = "a=";
  public static final String actionid = "actionid";
  public static final String actionparam = "actionparam";
  /**
   * The value is "adapt", not "adapter"; adapterdesc and adapterurl hold plain "desc" and "url",
   * and "desc" is shared with desc.
   */
  public static final String adapter = "adapt";
  public static final String adapterdesc = "desc";
  public static final String adapterurl = "url";
  public static final String adaptertype = "type";
  public static final String adscontent = "adscontent";
  public static final String adstitle = "adstitle";
  public static final String allowID = "allowid";
  public static final String ap = "ap";
  public static final String appType = "apptype";
  public static final String appdesc = "appdesc";
  public static final String appdownurl = "appdownurl";
  public static final String appimgurl = "appimgurl";
  public static final String appinfo = "appinfo";
  public static final String applyScene = "applyscene";
  public static final String applyVersion = "applyversion";
  public static final String assistantversion = "assistantversion";
  public static final String assistanturl = "assistanturl";
  public static final String attritype = "attritype";
  public static final String author = "author";
  public static final String authorurl = "authorurl";
  public static final String banner = "banner";
  public static final String bannerid = "bannerid";
  public static final String bannerurl = "bannerurl";
  public static final String base = "base";
  public static final String baseurl = "baseurl";
  public static final String bidE = "bid=";
  public static final String bizE = "biz=";
  public static final String brand = "brand";
  public static final String browse = "browse";
  public static final String category = "category";
  public static final String categoryid = "categoryid";
  public static final String categoryname = "categoryname";
  public static final String categorytype = "categorytype";
  public static final String cidE = "cid=";
  public static final String clientId = "clientid";
  public static final String clientinfo = "clientinfo";
  public static final String cloudhw = "cloudhw";
  public static final String cmd = "cmd";
  public static final String codename = "codename";
  public static final String compress = "compress";
  public static final String content = "content";
  public static final String coord = "coord";
  public static final String count = "count";
  public static final String dendtime = "dendtime";
  public static final String desc = "desc";
  /**
   * descInfo and descinfo differ only in case, so a case-sensitive lookup treats them as two
   * separate keys.
   */
  public static final String descInfo = "descInfo";
  public static final String descinfo = "descinfo";
  public static final String detail = "detail";
  public static final String df = "df";
  public static final String dict = "dict";
  public static final String dictURL = "dicturl";
  public static final String dictid = "dictid";
  /**
   * downFrom and downloadFrom both hold "downfrom".
   */
  public static final String downFrom = "downfrom";
  public static final String downcount = "downcount";
  public static final String downfromdesc = "downfromdesc";
  public static final String downfromname = "downfromname";
  public static final String download = "download";
  public static final String downloadFrom = "downfrom";
  public static final String downloadurl = "downloadurl";
  public static final String downurl = "downurl";
  public static final String dstarttime = "dstarttime";
  public static final String endtime = "endtime";
  public static final String entranceE = "e=";
  public static final String example = "example";
  public static final String expire = "expire";
  public static final String facade = "facade";
  public static final String feeDesc = "feedesc";
  public static final String feeType = "feetype";
  public static final String feeUrl = "feeurl";
  public static final String fid = "fid";
  public static final String fidE = "fid=";
  public static final String filename = "filename";
  public static final String fingerprint = "fingerprint";
  public static final String focus = "focus";
  public static final String forbidID = "forbidid";
  public static final String forbidtime = "forbidtime";
  public static final String gidE = "gid=";
  public static final String grayctrl = "grayctrl";
  public static final String hand26 = "hand26";
  public static final String hand9 = "hand9";
  public static final String haschild = "haschild";
  public static final String hotword = "hotword";
  /**
   * The capital T stays in the value, as it does in descInfo.
   */
  public static final String hrefText = "hrefText";
  public static final String id = "id";
  public static final String imestate = "imestate";
  public static final String imglinkurl = "imglinkurl";
  public static final String imgurl = "imgurl";
  public static final String incremental = "incremental";
  public static final String isAuto = "isauto";
  public static final String item = "item";
  public static final String language = "language";
  public static final String lasttime = "lasttime";
  public static final String light = "light";
  public static final String lightE = "l=";
  public static final String linkNoE = "ln=";
  public static final String linkurl = "linkurl";
  public static final String log = "log";
  public static final String logType = "logtype";
  /**
   * logo and rdlogourl both hold "logourl".
   */
  public static final String logo = "logourl";
  public static final String lxversion = "lxversion";
  public static final String midE = "mid=";
  public static final String moreId = "moreid";
  public static final String msg = "msg";
  public static final String msgid = "msgid";
  public static final String name = "name";
  public static final String needupdate = "needupdate";
  public static final String openurl = "openurl";
  public static final String operationMode = "mode";
  public static final String os = "os";
  public static final String osid = "osid";
  public static final String param = "param";
  public static final String parentId = "parentid";
  public static final String password = "password";
  public static final String picurl = "picurl";
  public static final String pkgName = "pkgname";
  public static final String pkgSize = "pkgsize";
  public static final String pkgpath = "pkgpath";
  public static final String plugin = "plugin";
  public static final String pluginid = "pluginid";
  /**
   * The value is "isfixed", which does not match the constant name.
   */
  public static final String posFixed = "isfixed";
  public static final String position = "position";
  public static final String prectrl = "prectrl";
  public static final String preurl = "preurl";
  public static final String prompt = "prompt";
  public static final String pvoice = "pvoice";
  /**
   * py26 and py9 hold the longer strings "pinyin26" and "pinyin9".
   */
  public static final String py26 = "pinyin26";
  public static final String py9 = "pinyin9";
  public static final String rdctgdesc = "rdctgdesc";
  public static final String rdctgtitle = "rdctgtitle";
  public static final String rddesc = "rddesc";
  public static final String rdlinkurl = "rdlinkurl";
  public static final String rdlogourl = "logourl";
  public static final String rdtitle = "rdtitle";
  public static final String recommend = "recommend";
  public static final String recommendId = "recommendid";
  public static final String request = "request";
  public static final String res = "res";
  public static final String resId = "resid";
  public static final String resVersionE = "rv=";
  public static final String resolution = "resolution";
  public static final String result = "result";
  public static final String ridE = "rid=";
  public static final String score = "score";
  public static final String sdkversion = "sdkversion";
  /**
   * Holds "search_url", the only value here that contains an underscore.
   */
  public static final String searchUrl = "search_url";
  public static final String share = "share";
  public static final String shareimgurl = "shareimgurl";
  public static final String sharetext = "sharetext";
  public static final String shareurl = "shareurl";
  public static final String showid = "showid";
  public static final String sid = "sid";
  public static final String size = "size";
  public static final String skin = "skin";
  public static final String skinId = "skinid";
  public static final String sms = "sms";
  public static final String smscategory = "smscategory";
  /**
   * sortNo and sortno both hold "sortno"; sortNoE is the separate short form "n=".
   */
  public static final String sortNo = "sortno";
  public static final String sortNoE = "n=";
  public static final String sortno = "sortno";
  public static final String stars = "stars";
  public static final String starttime = "starttime";
  public static final String staturl = "staturl";
  public static final String status = "status";
  public static final String subctg = "subctg";
  public static final String sysmsg = "sysmsg";
  public static final String targetmsgid = "targetmsgid";
  public static final String text = "text";
  public static final String thirdassistant = "thirdassistant";
  public static final String tidE = "tid=";
  public static final String time = "time";
  public static final String timestamp = "timestamp";
  public static final String title = "title";
  public static final String toast = "toast";
  public static final String toptitle = "toptitle";
  public static final String total = "total";
  public static final String type = "type";
  public static final String typeName = "typename";
  public static final String typeid = "typeid";
  public static final String upMode = "upmode";
  public static final String upTime = "uptime";
  public static final String updatedetail = "updatedetail";
  public static final String updateinfo = "updateinfo";
  public static final String updatetime = "updatetime";
  public static final String updateversion = "updateversion";
  public static final String upgradeinfo = "upgradeinfo";
  public static final String urlAction = "urlaction";
  public static final String urlE = "url=";
  /**
   * Matches the key IFlyLog writes for the top activity and reads back in reverseString.
   */
  public static final String usedapp = "usedapp";
  public static final String userName = "username";
  public static final String userinfo = "userinfo";
  public static final String usetime = "usetime";
  public static final String wordcount = "wordcount";
}
