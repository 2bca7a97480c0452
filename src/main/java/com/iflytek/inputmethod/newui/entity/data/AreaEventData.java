package com.iflytek.inputmethod.newui.entity.data;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;

/**
 * 响应区域的数据表象。
 * 
 *
 */

public final class AreaEventData
{
    /**
     * 响应区域的状态图片
     */
    private AnimationData animation;

    /**
     * 响应区域的状态配置
     */
    private SparseArray states;

    /**
     * 滑动类型。
     */
    private AreaData.SlipType slipType = AreaData.SlipType.NONE;

    /**
     * 区域的标签集。
     */
    private ArrayList tags = new ArrayList();

    /**
     * 区域按下操作的事件集。
     */
    private ArrayList pressEvents = new ArrayList();

    /**
     * 区域抬起操作的事件集。
     */
    private ArrayList releaseEvents = new ArrayList();

    /**
     * 得到相应状态配置。
     *
     * @param key
     *            键值。
     * @return 响应状态配置。
     */
    public final ModeStateSet getState(int key)
    {
        // Null when no state was put for this key, including before the first putState.
        return states == null ? null : (ModeStateSet) states.get(key);
    }

    /**
     * 获取标签。
     * 
     * @return 标签。
     */
    public final ArrayList getTags()
    {
        // Returns the live list, not a copy, so changes by the caller alter this object. The same
        // holds for getReleaseEvents and getPressEvents.
        return tags;
    }

    /**
     * 设置状态集。
     * 
     * @param key
     *            键值。
     * @param state
     *            状态。
     */
    public final void putState(int key, ModeStateSet state)
    {
        if (states == null)
            states = new SparseArray();
        // A later state at the same key replaces the earlier one.
        states.put(key, state);
    }

    /**
     * 动画对象。
     * 
     * @param animation
     *            动画对象。
     */
    public final void setAnimation(AnimationData animation)
    {
        this.animation = animation;
    }

    /**
     * 添加抬起事件。
     * 
     * @param event
     *            事件对象。
     */
    public final void addReleaseEvent(ActionData event)
    {
        // Events are kept in insertion order; duplicates and nulls are accepted.
        releaseEvents.add(event);
    }

    /**
     * 添加标签。
     * 
     * @param tag
     *            标签文本。
     */
    public final void addTag(String tag)
    {
        tags.add(tag);
    }

    /**
     * 获取抬起事件集。
     * 
     * @return 抬起事件集合。
     */
    public final ArrayList getReleaseEvents()
    {
        return releaseEvents;
    }

    /**
     * 添加按下事件。
     * 
     * @param event
     *            事件对象。
     */
    public final void addPressEvent(ActionData event)
    {
        pressEvents.add(event);
    }

    /** 获取动画。
     * @return AnimationData
     */
    public final AnimationData getAnimation()
    {
        return animation;
    }

    /** 获取按下事件集。
     * @return ArrayList
     */
    public final ArrayList getPressEvents()
    {
        return pressEvents;
    }

    /** The mode states of an index entry (same as getState). */
    public final ModeStateSet getModeStateSet(byte key)
    {
        return getState(key);
    }

    /** The slide actions of the layout list (same as getReleaseEvents). */
    public final ArrayList getActions()
    {
        return getReleaseEvents();
    }
}
