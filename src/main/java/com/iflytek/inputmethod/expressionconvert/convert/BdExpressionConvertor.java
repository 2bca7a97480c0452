/*
 * Converts a folder-based expression package into the shared category model. loadConfig parses the
 * folder's info.ini into an Expression. loadCategory in the base class then passes it through
 * buildDescriptor, buildPackage once per output target, and buildCategory. copyResources later
 * copies the image files that category names. buildDescriptor must run first, because it resets
 * the inherited supports list and stores the image format that copyResources uses as the file
 * extension.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.ini.IniParser;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionList;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionName;
import com.iflytek.inputmethod.expressionconvert.source.Expression;
import com.iflytek.inputmethod.expressionconvert.source.ExpressionItem;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bd格式表情包的转换器
 * 
 */
public final class BdExpressionConvertor extends ExpressionConvertor implements PackageSource {
	
	/**
	 * Image extension, png or gif, taken from the last Expression passed to buildDescriptor;
	 * copyResources reads it, so it stays null until a descriptor has been built on this instance.
	 */
	private String format;
	
	/**
	 * Constructor
	 */
	public BdExpressionConvertor() {
		super();				
	}

	/**
	 * Returns null when the path cannot be listed (not a directory or unreadable) or holds no
	 * entry whose name starts with icon_; otherwise the first such entry becomes the thumbnail, in
	 * listFiles order, which is unspecified.
	 */
	@Override
	public final com.iflytek.inputmethod.expressionconvert.model.ExpressionItem loadPackage(String sourcePath) {
		com.iflytek.inputmethod.expressionconvert.model.ExpressionItem expPack = new com.iflytek.inputmethod.expressionconvert.model.ExpressionItem();
		expPack.setKey(sourcePath);
		
		File folder;
		String thumb = null;
		
		folder = new File(sourcePath);		
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}
		// 以icon_开头的文件作为缩略图
		for (File temp : files) {
			if (temp.getName().startsWith("icon_")) {
				thumb = temp.getName();
				break;
			}
		}
		if (thumb == null) {
			return null;
		}
		// For a folder named abc the package path becomes Bd_abc.
		expPack.setPath("Bd_" + folder.getName());
		expPack.setThumb(thumb);
		
		return expPack;
	}
	
	@Override
	public final ExpressionCategory loadConfig(String path) {
		return loadCategory(path + File.separator + "/info.ini");
	}

	/**
	 * Builds one group for a single output target: the type comes from support.id and the size is
	 * 3x5 or 3x4. Each image path is the file name without its last extension, so a.b.gif becomes
	 * a.b, and a name without a dot is kept whole.
	 */
	@Override
	protected final ExpressionGroup buildPackage(Object source, ConvertorSupport support, boolean is3x5) {
		Expression exp = (Expression) source;
		if (exp == null) {
			return null;
		}
		
		ExpressionGroup group = new ExpressionGroup();
		group.setType(support.id);
		if (is3x5) {
			group.setSize("3x5");
		} else {
			group.setSize("3x4");
		}
		
		ArrayList emojies = new ArrayList();
		for (ExpressionItem item : (List<ExpressionItem>) exp.getItems()) {
			com.iflytek.inputmethod.expression.cache.ExpressionItem emoji = new com.iflytek.inputmethod.expression.cache.ExpressionItem();
			emoji.setTitle(item.getFileName());
			emoji.setMapping(null);
			String path = item.getFileName();
			if (path.contains(".")) {
				path = path.substring(0, path.lastIndexOf("."));
			}
			emoji.setImagePath(path);
			
			emojies.add(emoji);
		}
		
		group.setItems(emojies);
		
		return group;
	}

	@Override
	protected final ExpressionInfo buildDescriptor(Object entity) {
		Expression exp = (Expression) entity;
		if (exp == null) {
			return null;
		}

		ExpressionInfo info = new ExpressionInfo();
		
		format = exp.getFormat();
		// Replaces the two entries added by the base constructor, since Expression.getFormat
		// returns only png or gif and gif packages use ids 6 and 7 instead of 1 and 5;
		// loadCategory iterates supports after this call, so its groups carry these ids.
		supports.clear();
		if(format.equalsIgnoreCase("png")){
			supports.add(new ConvertorSupport(1, "_default", "com.tencent.mm", 0));
			supports.add(new ConvertorSupport(5, "_qq", "com.tencent.mobileqq", 60));
		}else if(format.equalsIgnoreCase("gif")){
			supports.add(new ConvertorSupport(6, "_default", "com.tencent.mm", 0));
			supports.add(new ConvertorSupport(7, "_qq", "com.tencent.mobileqq", 60));
		}
		
		if (supports != null) {
			ArrayList packages = new ArrayList();
			for (ConvertorSupport support : supports) {
				ExpressionInfoCacheData dsc = new ExpressionInfoCacheData();
				dsc.setOtherName(exp.getName());
				// With the suffixes set above the directories are custom_default and custom_qq.
				dsc.setDir("custom" + support.dirSuffix);
				dsc.setSupport(support.packageName);
				dsc.setSupportVersionMin(support.minVersion);
				packages.add(dsc);
			}
			info.load(packages);
		}
		info.setPlatform("android");
		info.setVersion(1.0f);
		info.setName(exp.getName());
		info.setAuthor("iFlytek");
		String preview = exp.getPreview();
		if (preview.contains(".")) {
			preview = preview.substring(0, preview.lastIndexOf("."));
		}
		info.setPreview(preview);
		info.setResId("Bd_" + exp.getId());
		
		ArrayList subInfos = info.getSubInfos();
		// Only with more than one sub-info does the first one's directory become the base dir,
		// which export writes with is3x5 false while every other directory gets 3x5.
		if (subInfos != null && subInfos.size() > 1) {
			info.setBaseDir(((com.iflytek.inputmethod.expression.cache.ExpressionSubInfo)subInfos.get(0)).getDir());
		} else {
			info.setBaseDir((String)null);
		}

		info.setDescription(exp.getFolder());

		return info;
	}

	@Override
	protected final ExpressionList buildCategory(Object source) {		
		Expression exp = (Expression) source;
		if (exp == null) {
			return null;
		}
		
		ExpressionList expression = new ExpressionList();
		
		ArrayList items = new ArrayList();		
		for (ExpressionItem it : (List<ExpressionItem>) exp.getItems()) {
			ExpressionName item = new ExpressionName();
			String path = it.getFileName();
			if (path.contains(".")) {
				path = path.substring(0, path.lastIndexOf("."));
			}
			item.setName(path);
			
			items.add(item);
		}		
		expression.setItems(items);
		
		return expression;
	}
	
	@Override
	protected final Object loadInfo(String path) {
		new IniParser();
		return IniParser.parse(path);
	}
	
	/**
	 * Copies each listed image from sourcePath/images into destPath/custom_default/res with the
	 * format field as extension, then the preview png into destPath; the first path that leaves
	 * its directory or fails to copy returns false and skips the rest.
	 */
	@Override
	protected final boolean copyResources(String sourcePath, String destPath,	ExpressionCategory category) {
		String path = destPath + File.separator + "custom_default" + File.separator;
		
		ExpressionInfo info = category.getSource();
		
		String imageDir = sourcePath + File.separator + "images";
		String resDir = path + File.separator + "res";
		for (ExpressionName name : category.getExpressions().getItems()) {
			String src = imageDir + File.separator + name.getName() + "." + format;
			String dst = resDir + File.separator + name.getName() + "." + format;
			if (!isWithin(imageDir, src) || !isWithin(resDir, dst)) {
				return false;
			}
			if (!FileUtils.copyFile(src, dst, true)) {
				return false;
			}
		}
		
		String previewSrc = sourcePath + File.separator + info.getPreview() + ".png";
		String previewDst = destPath + File.separator + info.getPreview() + ".png";
		if (!isWithin(sourcePath, previewSrc) || !isWithin(destPath, previewDst)) {
			return false;
		}
		return FileUtils.copyFile(previewSrc, previewDst, true);
	}
	
	private static boolean isWithin(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is appended so a sibling such as images2 cannot pass as inside images;
			// canonical paths resolve .., so images/../x.png is rejected.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
