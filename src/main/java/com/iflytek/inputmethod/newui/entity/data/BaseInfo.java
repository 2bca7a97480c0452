/*
 * Holds the descriptive fields of a skin or resource package and fits it to the current screen on
 * first use. The size getters (getScale, getDefaultResDir, getMatchedResDir, getWidthRatio,
 * getMatchedRatio) run matchResources while their field still holds its unset marker, null or a
 * value of zero or less. matchResources reads the absolute screen size from ImeEnvironment and
 * compares it with the declared screenSize and the resolutions list. It fills the derived fields
 * in one pass. screenSize and resolutions should therefore be set before the first of those
 * getters is called, because later changes are not picked up once the derived fields are filled.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.DebugLog;

/**
 * 多个资源之间的基本信息。
 *
 *
 */
public class BaseInfo
{
    /**
     * 包名。
     */
    protected String packageName;

    /**
     * 皮肤名称。
     */
    protected String name;

    /**
     * 是否启用该皮肤。
     */
    protected boolean active;

    /**
     * 皮肤路径。
     */
    protected String dir;

    /**
     * 分辨率集合。
     */
    protected String[] resolutions;

    private int index;

    protected String category;

    /**
    * 基本比例。
    */
   protected float baseScale;

   /**
    * 版本。
    */
   protected String version;

   /**
    * 主题。
    */
   protected String theme;

   /**
    * 定义的屏幕大小。
    */
   protected String screenSize;

   /**
    * Shorter side of screenSize as a string, e.g. "480" for "800x480". It stays null when
    * screenSize is missing or holds a single number.
    */
   protected String defaultResDir;

   private float widthRatio = -1;           //屏幕宽度除以默认分辨率的宽度。

   /**
    * Shorter side of the resolution entry chosen by matchResources, or defaultResDir when
    * resolutions is null or empty.
    */
   protected String matchedResDir;

   private float matchedRatio = -1;         //屏幕分辨率除以最合适的分辨率。

   /**
    * 宽度缩放比基于倍数。
    */
   private float widthScale = -1;
   /**
    * 高度缩放比，基于倍数。
    */
   private float heightScale = -1;

   /**
    * 资源名称。
    */
   protected String resourceName;

   /**
    * 描述。
    */
   protected String description;

   protected String tag;

   /**
    * Computes every derived size field in one pass. It is synchronized on this object, so
    * concurrent first calls from different getters run the matching one after another.
    */
   private synchronized void matchResources()
   {
       ImeEnvironment env = ImeEnvironment.getInstance();
       int rw = env.getAbsScreenWidth();
       int rh = env.getAbsScreenHeight();

       // Only the declared size is reordered, with the smaller number as width and the larger as
       // height; the screen size is used as reported. widthRatio takes the tighter of the two
       // fits, e.g. screenSize 480x800 on a 720x1280 screen gives min(1.5, 1.6) = 1.5.
       if (screenSize != null)
       {
      int[] sz = SkinUtils.parseIntArray(screenSize, 'x');
      if (sz.length >= 2)
      {
          int sw, sh;
          if (sz[0] > sz[1])
          {
         sw = sz[1];
         sh = sz[0];
          }
          else
          {
         sw = sz[0];
         sh = sz[1];
          }
          defaultResDir = String.valueOf(sw);
          widthRatio = Math.min((float) rw / sw, (float) rh / sh);
      }
      else if (sz.length == 1)
         widthRatio = (float) rw / sz[0];
       }

       // With no resolution list the declared size is itself the match, and widthScale and
       // heightScale then stay -1.
       if (resolutions == null || resolutions.length == 0)
       {
      matchedResDir = defaultResDir;
      matchedRatio = widthRatio;
       }
       else
       {
      int bestWidth = -1;
      int bestHeight = -1;
      // dr holds the signed deviation of the best candidate so far. Starting it at Float.MAX_VALUE
      // makes the first parsed entry win whatever its sign.
      float dr = Float.MAX_VALUE;
      float m;
      for (String sr : resolutions)
      {
          // Entries with fewer than two numbers are skipped; the rest are reordered to width not
          // greater than height, as for screenSize.
          int[] sz = SkinUtils.parseIntArray(sr, 'x');
          if (sz.length < 2)
         continue;
          int sw, sh;
          if (sz[0] > sz[1])
          {
         sw = sz[1];
         sh = sz[0];
          }
          else
          {
         sw = sz[0];
         sh = sz[1];
          }
          // Relative deviation of each side from the screen, positive when the candidate is
          // larger; m keeps whichever side deviates more, and the width on a tie.
          float wr = (float)sw / rw - 1;
          float hr = (float)sh / rh - 1;
          m = Math.abs(hr) > Math.abs(wr) ? hr : wr;
          
          // When the sign matches the current best, the smaller deviation wins. A larger candidate
          // may replace a smaller best even when up to 0.2 further off, while a smaller candidate
          // must be more than 0.2 closer than a larger best. Example on 720x1280: 480x800 gives m
          // = -0.375, then 1080x1920 gives m = 0.5, and 0.5 < 0.375 + 0.2, so 1080x1920 is chosen.
          if (((m > 0 && dr > 0) || (m < 0 && dr < 0)))
          {
         if (Math.abs(m) < Math.abs(dr))   //偏差同号时,偏差小为佳.
         {
             bestWidth = sw;
             bestHeight = sh;
             dr = m;
         }
          }
          else if (m > 0)
          {
         if (Math.abs(m) < Math.abs(dr) + 0.2f)
         {
             bestWidth = sw;
             bestHeight = sh;
             dr = m;
         }
          }
          else if (Math.abs(m) + 0.2f < Math.abs(dr))  //偏差为负时,需明显更接近才替换.
          {
         bestWidth = sw;
         bestHeight = sh;
         dr = m;
          }
      }

      // matchedRatio averages the two screen-to-candidate ratios and snaps to 1 within 0.05; for
      // 1080x1920 on 720x1280 both ratios are 0.667.
      if (bestWidth > 0 && bestHeight > 0)
      {
          matchedResDir = String.valueOf(bestWidth);
          float wr = (float) rw / bestWidth;
          float hr = (float) rh / bestHeight;
          matchedRatio = (wr + hr) / 2;
          if (Math.abs(matchedRatio - 1) < 0.05f)
         matchedRatio = 1f;
          if (DebugLog.isDebugLogging())
         DebugLog.d("BaseInfo", "Name : " + name + " , MatchedResDir : " + matchedResDir + " , MatchedRatio : " + matchedRatio);
          // k compares the candidate's height/width aspect with the screen's. heightScale = k^0.8
          // and widthScale = (1/k)^0.2 put most of the correction on height. Example: 480x800 on
          // 720x1280 gives k = 1.667 / 1.778 = 0.9375, heightScale about 0.950 and widthScale
          // about 1.013. When the aspects match, both are 1.
          float k = ((float)bestHeight / bestWidth) / ((float) rh / rw);
          heightScale = (float) Math.pow(k, 0.8);
          widthScale = (float) Math.pow(1 / k, 0.2);
      }
       }
   }

   /** Width scale of the skin on this screen. */
   public final float getScale()
   {
       return getScale(true);
   }

   /**
    * Returns the width or height scale computed on first use. When matching finds no resolution
    * entry the value stays -1, and matching runs again on each call.
    */
   public final float getScale(boolean isWidth)
   {
       float scale;
       if (isWidth)
       {
           if (widthScale < 0)
               matchResources();
           scale = widthScale;
       }
       else
       {
           if (heightScale < 0)
               matchResources();
           scale = heightScale;
       }

       return scale;
   }

    /**
     * 得到包名。
     *
     * @return 本对象包名。
     */
    public final String getPackageName() {
        return packageName;
    }

    public final void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置包名。
     *
     * @param packageName
     *            包名。
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置分辨率组。
     *
     * @param resolutions
     *            分辨率。
     */
    public final void setResolutions(String[] resolutions) {
        this.resolutions = resolutions;
    }

    /**
     * 判断皮肤是否相同。
     *
     * @param oOther
     *            另一个对象。
     */
    public final boolean isSameAs(ThemeData oOther)
    {
        // Only checks that the other object has packageName, name, version and screenSize set. The
        // result then rests on a case-insensitive theme match and an exact float match of
        // baseScale.
        boolean result = (oOther != null && !(oOther.packageName == null || oOther.name == null
           || oOther.version == null || oOther.screenSize == null));

        if (result)
        {
            result = oOther.theme != null && oOther.theme.equalsIgnoreCase(theme)
            && oOther.baseScale == baseScale;
        }

        return result;

    }

    /**
     * 得到名称。
     *
     * @return 本对象名称。
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置名称。
     *
     * @param name
     *            名称。
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 设置是否启用。
     *
     * @param active
     *            启用标志。
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 得到路径。
     *
     * @return 本对象路径。
     */
    public final String getDir() {
        return dir;
    }

    /**
     * 设置路径。
     *
     * @param dir
     *            路径。
     */
    public final void setDir(String dir) {
        this.dir = dir;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    /**
     * 得到基本比例。
     *
     * @return 本对象基本比例。
     */
    public final float getBaseScale() {
        return baseScale;
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * 获取主题。
     *
     * @return 主题。
     */
    public final String getTheme()
    {
        return theme;
    }

    /**
     * 设置版本。
     *
     * @param version
     *            版本。
     */
    public final void setVersion(String version) {
        this.version = version;
    }

    public final int getIndex()
    {
        return index;
    }

    /**
     * 设置描述。
     *
     * @param description
     *            描述。
     */
    public final void setDescription(String description)
    {
        this.description = description;
    }


    /**
     * 获取描述。
     *
     * @return 描述。
     */
    public final String getDescription()
    {
        return description;
    }

    /**
     * 设置资源名称。
     *
     * @param resourceName
     *            资源名称。
     */
    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    /**
     * 得到资源名称。
     *
     * @return 本对象资源名称。
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * 设置屏幕大小。
     *
     * @param screenSize
     *            屏幕大小。
     */
    public final void setScreenSize(String screenSize)
    {
        this.screenSize = screenSize;
    }

    /**
     * 得到默认的资源目录。
     *
     * @return 本对象默认资源目录。
     */
    public final String getDefaultResDir() {
        // Matching reruns while this is null, which stays the case when screenSize is unset or
        // holds one number.
        if (defaultResDir == null)
            matchResources();
        return defaultResDir;
    }

    /**
     * 设置标签。
     *
     * @param tag
     *            标签。
     */
    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * 得到标签。
     *
     * @return 本对象标签。
     */
    public final String getTag()
    {
        return tag;
    }

    /**
     * 得到匹配的分辨率目录。
     *
     * @return 匹配的分辨率目录。
     */
    public final String getMatchedResDir()
    {
       if (matchedResDir == null)
       matchResources();
       return matchedResDir;
    }

    /**
     * 获取宽度比。
     *
     * @return 当前屏幕尺寸除以默认分辨率尺寸的比例。
     */
    public final float getWidthRatio()
    {
       // Any value of zero or less, including the initial -1, triggers matching. With no usable
       // screenSize it stays -1 and is returned as is.
       if (widthRatio <= 0)
           matchResources();
        return widthRatio;
    }

    /**
     * 获取匹配的比例。
     *
     * @return 屏幕分辨率除以最合适的分辨率。
     */
    public final float getMatchedRatio()
    {
       // Equals widthRatio when there is no resolution list, otherwise the averaged ratio of the
       // chosen entry. With resolutions present but none parseable it stays -1.
       if (matchedRatio <= 0)
       matchResources();
       return matchedRatio;
    }

    /**
     * 是否信息不完整。
     * @return  true表示信息不完整。
     */
    public final boolean isIncomplete()
    {
        // Incomplete means one of the four fields that isSameAs also requires is null; theme and
        // baseScale are not checked.
        return (packageName == null || name == null || version == null
           || screenSize == null);

    }

    /**
     * 是否内部自带。
     * @return true表示是内部自带的。
     */
    public boolean isAndroid()
    {
       // packageName must be set; calling this while it is null throws NullPointerException.
       return packageName.equalsIgnoreCase("android");
    }

    /**
     * 判断是否被启用。
     *
     * @return true, 表此皮肤被启用。
     */
    public final boolean isActive()
    {
        return active;
    }
}
