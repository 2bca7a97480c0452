/*
 * Finds native-library and resource-package file pairs of three generations on external storage,
 * picks the newest complete pair and prepares it for use. detectAitalkType checks the third,
 * second and first generation pairs in that order and returns 6, 5 or 4. prepareAitalkResource
 * stores that result in the shared static aitalkType, which getResourceCode, getCurrentResPath,
 * getLocalLibSuffix and logAitalkError then read; before it runs they return the type-4 values.
 * Preparation copies the library into the app's private files directory and asks the AsrInput to
 * check the resource package. needsAitalkMigration and needsAitalkUpdate answer whether an older
 * pair exists without the newest one, and whether an offered version code is higher than the
 * installed sub-version.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Context;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.ErrorLog;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;

public final class AitalkResourceManager {
    /**
     * Public base directory; all six library and resource paths below sit directly under it.
     */
    public static final String speechDir = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/";
    private static final String aitalkLibPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5.so";
    private static final String aitalkResPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5_res_cnsms.so";
    private static final String aitalkV2LibPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5_v2.so";
    private static final String aitalkV2ResPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5_res_cnsms_v2.so";
    private static final String aitalkV3LibPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5_v3.so";
    private static final String aitalkV3ResPath = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5_res_cnsms_v3.so";
    /**
     * Stays 0 until prepareAitalkResource runs, then holds 4, 5 or 6 from detectAitalkType; the
     * getters below fall back to first-generation values for 0.
     */
    private static int aitalkType =  0;
    /**
     * Maps the stored type to the code passed with the resource check; 0 or any other value falls
     * back to 1003, the same as type 4. getInstalledSubVersion repeats this mapping inline, so the
     * two must be kept in step.
     */
    public static int getResourceCode(){
    	switch(aitalkType){
    	case 4:
    		return 1003;
    	case 5:
    		return 1015;
    	case 6:
    		return 1022;
    	}
        return 1003;
    }
    
    /**
     * Any type other than 5 or 6, including 0, yields the first-generation resource path.
     */
    public static String getResPath(int type){
    	switch(type){
    	case 4:
    		return aitalkResPath;
    	case 5:
    		return aitalkV2ResPath;
    	case 6:
    		return aitalkV3ResPath;
    	}
    	return aitalkResPath;
    }

    /**
     * Mirrors getResPath for the library file, with the same fallback to the first generation.
     */
    public static String getLibPath(int type){
    	switch(type){
    	case 4:
    		return aitalkLibPath;
    	case 5:
    		return aitalkV2LibPath;
    	case 6:
    		return aitalkV3LibPath;
    	}
    	return aitalkLibPath;
    }

    /**
     * True only when the card check passes, the v3 pair is incomplete, and either a complete v2
     * pair or a complete v1 pair exists. Example: v3 library present but v3 resource missing, both
     * v2 files present, so the result is true.
     */
    public static boolean needsAitalkMigration(){
    	if(SDCardHelper.checkSDCardStatus()){
	    	File v3ResFile = new File(aitalkV3ResPath);
	    	File v3LibFile = new File(aitalkV3LibPath);
	    	if(!v3ResFile.exists() || !v3LibFile.exists()){
	    		//检测aitalk 2.0, aitalk3.0不存在
	    		File v2ResFile = new File(aitalkV2ResPath);
	    		File v2LibFile = new File(aitalkV2LibPath);
	    		if(v2ResFile.exists() && v2LibFile.exists() && (!v3ResFile.exists() || !v3LibFile.exists())){
	    			return true;
	    		}else{
	    		//检测aitalk1.0, aitalk2.0和aitalk3.0都不存在
	    			File resFile = new File(aitalkResPath);
	    			File libFile = new File(aitalkLibPath);
	    			if(resFile.exists() && libFile.exists() && (!v3ResFile.exists() || !v3LibFile.exists())){
	    				return true;
	    			}
	    		}
	    	}
    	}
    	return false;
    }

    /**
     * True only when an installed sub-version can be read (0 or more) and the offered version code
     * is strictly higher. Example: installed 3, offered 4 gives true; offered 3 gives false.
     * aitalkInfo is read only after a sub-version is found.
     */
    public static boolean needsAitalkUpdate(AitalkInfo aitalkInfo){
        if (SDCardHelper.checkSDCardStatus())
        {
            // Returns -1 when there is no card, no complete pair or a failed check, and -1 here
            // means no update.
            int subVer = getInstalledSubVersion();
            if(subVer < 0)
            	return false;
            else if(aitalkInfo.getVersionCode() > subVer)
            	return true;
            else
            	return false;
        }
    	return false;
    }

    /**
     * Grades the device from 0 (strongest) to 2 using CPU frequency times core count, core count,
     * total RAM and free RAM. Example: 400000 times 4 cores is 1600000, at least 1500000; 4 cores
     * is more than 2; total 2000 and free 100 pass, so the level is 0.
     */
    public static int getDeviceLevel(Context context){
        final int cpuSpeed = CPUUtils.getCurCpuFreq();
        final int cpuCoreCount = CPUUtils.getCoresNum();
        final long memLeft = CPUUtils.getLeftRam(context);
        final long memTotal = CPUUtils.getTotalRam();
        int index;
        // Both upper tiers need free RAM above 50; a device failing any test in both tiers gets
        // level 2.
        if ((cpuSpeed * cpuCoreCount >= 1500000) && (cpuCoreCount > 2) && (memTotal >= 1500) && (memLeft > 50))
        {
            index = 0;
        }
        else if ((cpuSpeed * cpuCoreCount >= 1000000) && (cpuCoreCount > 1) && (memTotal >= 700) && (memLeft > 50))
        {
            index = 1;
        }
        else
        {
            index = 2;
        }
        return index;
    }

    public static int getAitalkType(){
    	return aitalkType;
    }

    /**
     * The newest complete pair wins, and a half-present pair counts as absent so the check falls
     * through to the older one. If no pair is complete, the initial 5 is returned, so callers must
     * still check that the v2 files exist.
     */
    public static int detectAitalkType(){
    	int type = 5;
    	File v3ResFile = new File(aitalkV3ResPath);
    	File v3LibFile = new File(aitalkV3LibPath);
    	if(v3ResFile.exists() && v3LibFile.exists()){
    		type = 6;
    	}else{
    		File v2ResFile = new File(aitalkV2ResPath);
    		File v2LibFile = new File(aitalkV2LibPath);
    		if(v2ResFile.exists() && v2LibFile.exists()){
    			type = 5;
    		}else{
	    		File resFile = new File(aitalkResPath);
	    		File libFile = new File(aitalkLibPath);
	    		if(resFile.exists() && libFile.exists()){
	    			type = 4;
	    		}
    		}
    	}
    	return type;
    }

    /**
     * Same choice as getResPath(aitalkType), but with 0 listed explicitly; unlisted values keep
     * the first-generation default.
     */
    public static String getCurrentResPath(){
    	String resPath = aitalkResPath;
    	switch (aitalkType) {
    	case 4:
    	case 0:
    		resPath = aitalkResPath;
    		break;
    	case 5:
    		resPath = aitalkV2ResPath;
    		break;
    	case 6:
    		resPath = aitalkV3ResPath;
    		break;
    	}
    	return resPath;
    }

    /**
     * Path relative to the app's files directory; each generation's copy keeps its external file
     * name.
     */
    public static String getLocalLibSuffix(){
    	String local_suffix = "/libs/libAitalk5.so";
    	switch (aitalkType) {
    	case 4:
    	case 0:
    		local_suffix = "/libs/libAitalk5.so";
    		break;
    	case 5:
    		local_suffix = "/libs/libAitalk5_v2.so";
    		break;
    	case 6:
    		local_suffix = "/libs/libAitalk5_v3.so";
    		break;
    	}
    	return local_suffix;
    }

    /**
     * Detection and storing of aitalkType happen before any check, so the stored type is updated
     * even when preparation fails. Returns false when voiceSynthesizer is null, the pair is
     * missing, the copy fails, the check returns 800016, or the copied file is absent.
     */
    public static boolean prepareAitalkResource(Context context, AsrInput voiceSynthesizer){
    	boolean result = true;
    	aitalkType = detectAitalkType();
    	final String resource = getResPath(aitalkType);
        if (voiceSynthesizer != null)
        {
            File fileResPath = new File(resource);
            final String librarySRCPath = getLibPath(aitalkType);
            File fileLibSRCPath = new File(librarySRCPath);
            if (fileResPath.exists() && fileLibSRCPath.exists())
            {
                // copy aitalk library to librarydir
                final String libraryDstPath = context.getFilesDir() + getLocalLibSuffix();
                File fileLibDSTPath = new File(libraryDstPath);

                if (FileUtils.copyFile(getLibPath(aitalkType), libraryDstPath, true))
                {
					//检查资源包可用性
                    int ret = voiceSynthesizer.checkAitalkResource(getResPath(aitalkType), getResourceCode(), aitalkType);
                    if (ret == 800016 || !fileLibDSTPath.exists())
                    {
                        result = false;
                    }
                }
                else
                {
                     result = false;
                }
                // 失败时删除拷贝的库文件
                if (!result)
                {
                    // Removes the copied library on any failure, so no stale copy is left in the
                    // files directory.
                    fileLibDSTPath.delete();
                }
            }
            else
                 result = false;
        }
        else
            result = false;
        return result;  
    }

    /**
     * Detects the type on its own and leaves aitalkType untouched.
     */
    public static int getInstalledSubVersion()
    {
        if (!SDCardHelper.checkSDCardStatus())
        {
            return -1;
        }

        int subVersion = -1;
        int type = detectAitalkType();

        // check res file
    	final String resource = getResPath(type);
        File fileResPath = new File(resource);

        // check lib file
        final String librarySRCPath = getLibPath(type);
        File fileLibSRCPath = new File(librarySRCPath);
        if (fileResPath.exists() && fileLibSRCPath.exists())
        {
            AitalkResource svrLib = new AitalkResource();
            // Same mapping as getResourceCode, taken from the locally detected type because
            // aitalkType may still be 0 here.
            int resourceCode = type == 5 ? 1015 : (type == 6 ? 1022 : 1003);
            int ret = svrLib.checkResourceFile(getResPath(type), resourceCode);
            svrLib.close();
            if (ret != 800016)
            {
                // Read only when the check did not return 800016; otherwise the -1 set above is
                // returned.
                subVersion = svrLib.getSubVersion();

            }
        }

        return subVersion;
    }

    /**
     * Appends the current aitalkType to the detail text; APN, download source and version are
     * added only when an AppConfig is available.
     */
    public static void logAitalkError(int error, String from){
        ErrorLog errorLog = new ErrorLog();
        errorLog.setAction("sms.irf");
        errorLog.setErrorCode(error);
        from += " AitalkType=" + aitalkType;
        errorLog.setErrorDetails(from);
        AppConfig config = ImeEnvironment.getInstance().getAppConfig();
		if(config != null){
			errorLog.setApn(config.getAllApnType().toString());
			errorLog.setDf(config.getDownloadFromId());
			errorLog.setVersion(config.getVersion());
		}
        IFlyLogger.collect(2, errorLog);
    }

}
