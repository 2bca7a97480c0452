/*
 * Template for turning a third-party expression package into the output format. loadCategory loads
 * the source through loadInfo and combines buildDescriptor, per-target buildPackage results and
 * buildCategory into one ExpressionCategory. export writes info.ini, per-directory layout files
 * and image.ini from that category, then calls copyResources, zips the temp tree into a .exp
 * archive and deletes it. The supports list is shared state: a subclass may replace it in
 * buildDescriptor, and the images and emojis lists are filled in its order, which export reads by
 * sub-info position.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

import android.text.TextUtils;

import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.api.IniFormatter;
import com.iflytek.inputmethod.expressionconvert.ini.ExpressionIniFormatter;
import com.iflytek.inputmethod.expressionconvert.ini.ImageIniFormatter;
import com.iflytek.inputmethod.expressionconvert.ini.InfoIniFormatter;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionList;
import com.iflytek.inputmethod.expressionconvert.util.ZipUtil;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基本的表情包转换方法，在子类中实现一些具体方法
 * 
 */
public abstract class ExpressionConvertor implements PackageSource {

    // 需要转换支持的类型列表
    protected List<ConvertorSupport> supports = new ArrayList<ConvertorSupport>();

    /**
     * Default targets with ids 1 and 5; a subclass may clear and refill this list before
     * loadCategory iterates it.
     */
    public ExpressionConvertor() {
        supports.add(new ConvertorSupport(1, "_default", "com.tencent.mm", 0));
        supports.add(new ConvertorSupport(5, "_qq", "com.tencent.mobileqq", 60));
    }

    /**
     * 保存文件到指定的路径
     *
     * @param path  保存文件路径
     * @param info  数据描述格式
     * @param data  数据
     * @param is3x5 要输出3x5的图片么
     * @return 是否成功
     */
    private static boolean writeFile(String path, IniFormatter info, Object data, boolean is3x5) {
        // Returns false for null data or an empty path without touching disk; any IOException also
        // yields false, and an existing file is overwritten from its start.
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }

        boolean state = false;

        File file = null;
        FileOutputStream output = null;
        try {
            file = new File(path);

            if (!file.exists()) {
                // Missing parent directories are created first, so layout subfolders need no
                // separate setup.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            String text = info.format(data, is3x5);

            // 写文件
            output = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            output.write(text.getBytes());

            state = true;
        } catch (IOException e) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
        return state;
    }

    /**
     * 根据三方提供的资源信息，拼接表情需要的信息，合并在一起生成布局或者DES文件需要的数据对象
     *
     * @param path 输入描述文件的路径
     * @return 合并后的表情信息，失败时为null
     */
    protected final ExpressionCategory loadCategory(String path) {
        Object source = loadInfo(path);
        if (source == null) {
            return null;
        }

        ExpressionCategory category = new ExpressionCategory();
        // The descriptor is built before any package because a subclass may reset supports here,
        // and the loop below iterates the result.
        com.iflytek.inputmethod.expression.cache.ExpressionInfo info = buildDescriptor(source);
        if (info == null) {
            return null;
        }
        category.setSource(info);

        for (ConvertorSupport support : supports) {
            com.iflytek.inputmethod.expression.cache.ExpressionGroup images = buildPackage(source, support, false);
            if (images == null) {
                return null;
            }
            category.getImages().add(images);

            com.iflytek.inputmethod.expression.cache.ExpressionGroup emojis;
            try {
                // The 3x5 emoji group is a clone of the 3x4 group with only its size changed; if
                // cloning is unsupported, buildPackage runs again with is3x5 true, and a null from
                // either path fails the whole load.
                emojis = (com.iflytek.inputmethod.expression.cache.ExpressionGroup) images.clone();
                emojis.setSize("3x5");
            } catch (CloneNotSupportedException e) {
                emojis = buildPackage(source, support, true);
            }
            if (emojis == null) {
                return null;
            }
            category.getEmojis().add(emojis);
        }

        ExpressionList expression = buildCategory(source);
        if (expression == null) {
            return null;
        }
        category.setExpressions(expression);

        return category;
    }

    /**
     * 把三方的资源信息转换为感知的资源信息
     *
     * @param source 已经装载的数据
     * @return 资源信息，失败时为null
     */
    protected abstract com.iflytek.inputmethod.expression.cache.ExpressionInfo buildDescriptor(Object source);

    /**
     * 把三方的表情信息转换为包信息
     *
     * @param source 已经装载的数据
     * @param support 输出表情包的类型支持
     * @param is3x5 输出的表情包是否为3x5格式
     * @return 包信息，失败时为null
     */
    protected abstract com.iflytek.inputmethod.expression.cache.ExpressionGroup buildPackage(Object source,
                                                                                             ConvertorSupport support, boolean is3x5);


    /**
     * 把三方的表情信息转换为感知表情信息，这里是一个表情图片的分类表
     *
     * @param source 输入的三方的数据对象
     * @return 表情图片的分类表，失败时为null
     */
    protected abstract ExpressionList buildCategory(Object source);

    /**
     * 装载表情包的配置信息
     *
     * @param path 输入的外部资源的配置文件所在的路径
     * @return 装载的数据，失败时为null
     */
    protected abstract Object loadInfo(String path);

    @Override
    public final boolean export(String sourcePath, String tempPath, String output, ExpressionCategory categry) {
        String outputPath = tempPath + File.separator + "output" + File.separator;
        boolean completed;
        String filePath = outputPath + File.separator + "info.ini";
        InfoIniFormatter infoInfixer = new InfoIniFormatter();
        com.iflytek.inputmethod.expression.cache.ExpressionInfo info = categry.getSource();

        // The do/while(false) body runs once and lets each failed step break out with completed
        // false.
        do {
            if (!writeFile(filePath, infoInfixer, info, false)) {
                completed = false;
                break;
            }

            ArrayList packages = info.getSubInfos();
            if (packages != null) {
                // Index i selects the sub-info and the matching entry of the images and emojis
                // lists, so sub-infos must follow the order of supports; failures inside this loop
                // return false directly, leaving the temp tree in place.
                for (int i = 0; i < info.getSubInfos().size(); i++) {
                    com.iflytek.inputmethod.expression.cache.ExpressionSubInfo support = (com.iflytek.inputmethod.expression.cache.ExpressionSubInfo) packages
                            .get(i);

                    String path;
                    path = outputPath + File.separator + support.getDir() + File.separator;
                    filePath = path + File.separator + "layout" + File.separator + "expression.ini";
                    ExpressionIniFormatter infixer = new ExpressionIniFormatter();
                    com.iflytek.inputmethod.expression.cache.ExpressionGroup images = (com.iflytek.inputmethod.expression.cache.ExpressionGroup) categry
                            .getImages().get(i);

                    // A directory equal to the base dir, ignoring case, gets its portrait layout
                    // written with is3x5 false and every other with true; a null base dir matches
                    // none.
                    if (support.getDir().toLowerCase(Locale.getDefault()).equalsIgnoreCase(info.getBaseDir())) {
                        if (!writeFile(filePath, infixer, images, false)) {
                            return false;
                        }
                    } else {
                        if (!writeFile(filePath, infixer, images, true)) {
                            return false;
                        }
                    }

                    // Landscape layouts always use the emojis group with is3x5 true.
                    filePath = path + File.separator + "layout_land" + File.separator + "expression.ini";
                    infixer = new ExpressionIniFormatter();
                    images = (com.iflytek.inputmethod.expression.cache.ExpressionGroup) categry.getEmojis().get(i);
                    if (!writeFile(filePath, infixer, images, true)) {
                        return false;
                    }
                }
            }

            // image.ini is written only under the first sub-info directory.
            filePath = outputPath + File.separator + ((com.iflytek.inputmethod.expression.cache.ExpressionSubInfo) info.getSubInfos().get(0)).getDir()
                    + File.separator + "layout" + File.separator + "image.ini";
            if (!writeFile(filePath, new ImageIniFormatter(), categry.getExpressions(), false)) {
                completed = false;
                break;
            }

            if (!copyResources(sourcePath, outputPath, categry)) {
                completed = false;
                break;
            }
            // The archive holds the whole temp tree and is named output plus resId plus .exp; the
            // temp tree is deleted only after compression succeeds.
            if (!ZipUtil.compress(tempPath, output + info.getResId() + ".exp")) {
                completed = false;
                break;
            }
            FileUtils.deleteFile(tempPath);

            completed = true;
        } while (false);

        return completed;
    }

    /**
     * 根据当前表情的信息把外部资源的表情文件复制到新的资源位置
     *
     * @param sourcePath 外部资源所在的路径
     * @param destPath   输出的路径
     * @param category   表情信息
     * @return 是否成功
     */
    protected abstract boolean copyResources(String sourcePath, String destPath, ExpressionCategory category);
}
