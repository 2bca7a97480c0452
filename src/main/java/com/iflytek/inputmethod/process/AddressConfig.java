package com.iflytek.inputmethod.process;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import com.iflytek.inputmethod.StringRes;

/**
 * Load access addresses from file.
 */
public final class AddressConfig {

    public static String baseUrl = "http://ossptest.example/testOSSP/do.aspx";

    public static String devBaseUrl = "http://203.0.113.38:9876/do.aspx";

    public static String logUrl = "http://203.0.113.14/logossptest/do.aspx";

    public static String uplogUrl = "http://203.0.113.14/logossptest/uplog.aspx";

    public static String feedbackUrl = "http://203.0.113.14/BetaCode/UserAdvice.aspx";

    public static String recommendUrl = "http://203.0.113.14/betacode/Recommend.aspx";

    public static String loginUrl = "http://203.0.113.14/OSSPTestTxzwap/login.aspx";

    public static String registerUrl = "http://203.0.113.14/OSSPTestTxzwap/register.aspx";

    public static String pinyinCloudUrl = "http://pinyin.example/?";

    /**
     * 加载地址配置.
     * 
     * @param context
     */
    public static void loadAddressConfig(Context context) {

        XmlResourceParser xml = context.getResources().getXml(
                StringRes.address_config);
        try {
            int eventType = xml.getEventType();
            String element = null;
            int address = 0;

            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG) {
                    element = xml.getName();
                    if (element.equalsIgnoreCase("base")) {
                        address = 1;
                    } else if (element.equalsIgnoreCase("log")) {
                        address = 2;
                    } else if (element.equalsIgnoreCase("uplog")) {
                        address = 3;
                    } else if (element.equalsIgnoreCase("feedback")) {
                        address = 4;
                    } else if (element.equalsIgnoreCase("recommend")) {
                        address = 5;
                    } else if (element.equalsIgnoreCase("login")) {
                        address = 6;
                    } else if (element.equalsIgnoreCase("register")) {
                        address = 7;
                    } else if (element.equalsIgnoreCase("pinyincloud")) {
                        address = 8;
                    }  else if (element.equalsIgnoreCase("notice")) {
                        address = 9;
                    }
                }else	if (eventType == XmlResourceParser.END_TAG) {
                    address = 0;
                }else if (eventType == XmlResourceParser.TEXT) {
                    if (address == 1) {
                        baseUrl = xml.getText();
                    } else if (address == 2) {
                        logUrl = xml.getText();
                    } else if (address == 3) {
                        uplogUrl = xml.getText();
                    } else if (address == 4) {
                        feedbackUrl = xml.getText();
                    } else if (address == 5) {
                        recommendUrl = xml.getText();
                    } else if (address == 6) {
                        loginUrl = xml.getText();
                    } else if (address == 7) {
                        registerUrl = xml.getText();
                    } else if (address == 8) {
                        pinyinCloudUrl = xml.getText();
                    } else if (address == 9) {
                        devBaseUrl = xml.getText();
                    }
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xml.close();
        }
    }

}
