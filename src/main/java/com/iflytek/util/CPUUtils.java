package com.iflytek.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * CPU and memory figures of the device, read from /proc and /sys; 0 (or "") when unreadable.
 */
public final class CPUUtils {

    private CPUUtils() {
    }

    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line != null ? line.trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Maximum frequency of the first core in kHz. */
    public static int getCurCpuFreq() {
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            return line != null ? Integer.parseInt(line) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Number of cores (at least 1). */
    public static int getCoresNum() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return Pattern.matches("cpu[0-9]+", f.getName());
            }
        });
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /** Free memory in MB. */
    public static long getLeftRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }

    /** Total memory in MB, from /proc/meminfo. */
    public static long getTotalRam() {
        String line = readLine("/proc/meminfo");
        if (line == null) {
            return 0;
        }
        String digits = line.replaceAll("[^0-9]", "");
        try {
            return digits.length() > 0 ? Long.parseLong(digits) / 1024 : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The CPU's model name: the "Processor" line of /proc/cpuinfo, else its "Hardware" line. */
    public static String getCpuMode() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            String processor = "";
            String hardware = "";
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("Hardware") && hardware.length() == 0) {
                    hardware = line.substring(colon + 1).trim();
                }
                if ((key.equals("Processor") || key.equals("model name")) && processor.length() == 0) {
                    processor = line.substring(colon + 1).trim();
                }
            }
            return processor.length() > 0 ? processor : hardware;
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Name of the process this code runs in. */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        String cmdline = readLine("/proc/" + pid + "/cmdline");
        if (cmdline != null) {
            int zero = cmdline.indexOf('\0');
            return zero >= 0 ? cmdline.substring(0, zero) : cmdline;
        }
        return context.getPackageName();
    }
}
